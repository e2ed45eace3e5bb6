/*
 * Extends UnloadWork with a destination-yard flag, an "OPNumber" string and an "Indisponivel"
 * flag, which Jackson reads and writes under those property names while ignoring unknown
 * properties.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ValetWork extends UnloadWork {
    /**
     * Keep this value across compatible field changes so that instances serialized earlier still
     * deserialize.
     */
    private static final long serialVersionUID = 4733070203537427067L;

    @JsonProperty("DestinationYard")
    private boolean destinationYard;

    @JsonProperty("OPNumber")
    private String opNumber;

    @JsonProperty("Indisponivel")
    private boolean indisponivel;

    public boolean isDestinationYard() {
        return destinationYard;
    }

    public void setDestinationYard(boolean destinationYard) {
        this.destinationYard = destinationYard;
    }

    public String getOpNumber() {
        return opNumber;
    }

    public void setOpNumber(String opNumber) {
        this.opNumber = opNumber;
    }

    public boolean isIndisponivel() {
        return indisponivel;
    }

    public void setIndisponivel(boolean indisponivel) {
        this.indisponivel = indisponivel;
    }
}
