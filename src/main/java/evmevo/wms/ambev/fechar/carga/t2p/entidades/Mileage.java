/*
 * Immutable int wrapper that Gson reads and writes under the JSON name "kilometragem".
 */
package evmevo.wms.ambev.fechar.carga.t2p.entidades;

import com.google.gson.annotations.SerializedName;

public class Mileage {
  @SerializedName("kilometragem")
  private final int value;

  public int getValue() {
    return this.value;
  }

  public Mileage(final int value) {
    super();
    this.value = value;
  }
}
