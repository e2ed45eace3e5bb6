/*
 * A Work subclass that adds a bay count, which Jackson reads from and writes to the "Bays"
 * property; it defaults to 0 when absent.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Vehicle extends Work {
    private static final long serialVersionUID = -2011926538971375837L;

    @JsonProperty("Bays")
    private int bays;

    public int getBays() {
        return bays;
    }

    public void setBays(int bays) {
        this.bays = bays;
    }
}
