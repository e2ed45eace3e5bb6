/*
 * Immutable set of four int seal values, all fixed in the constructor.
 */
package evmevo.wms.ambev.fechar.carga.t2p.entidades;

public class Lacres {
  public final int lacre1;
  public final int lacre2;
  public final int lacre3;
  public final int lacre4;

  public Lacres(final int lacre1, final int lacre2, final int lacre3, final int lacre4) {
    this.lacre1 = lacre1;
    this.lacre2 = lacre2;
    this.lacre3 = lacre3;
    this.lacre4 = lacre4;
  }
}
