/*
 * Two pallet statuses, each with an int code, 1 and 2. doValor maps either the code or the
 * constant's name back to a status and returns null for anything else.
 */
package evmevo.wms.ambev.fechar.carga.t2p.entidades;

public enum StatusPalete {
  DISPONIVEL(1),
  CONFERIDO(2);

  final Integer value;

  StatusPalete(final Integer value) {
    this.value = value;
  }

  public static StatusPalete doValor(int value) {
    return value == DISPONIVEL.value ?
        DISPONIVEL :
        value == CONFERIDO.value ?
            CONFERIDO :
            null;
  }

  /**
   * value must be non-null, and the name match is case-sensitive, so "conferido" gives null.
   */
  public static StatusPalete doValor(String value) {
    return value.equals(DISPONIVEL.name()) ?
        DISPONIVEL :
        value.equals(CONFERIDO.name()) ?
            CONFERIDO :
            null;
  }
}
