package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Moves a license plate (LPN) from one location to another; the body of MoveLPNRequest.
 */
public class InventoryMovement {

    @JsonProperty("LicensePlate")
    private final String licensePlate;

    @JsonProperty("FromLocationId")
    private final String fromLocationId;

    @JsonProperty("ToLocationId")
    private final String toLocationId;

    public InventoryMovement(String licensePlate, String fromLocationId, String toLocationId) {
        this.licensePlate = licensePlate;
        this.fromLocationId = fromLocationId;
        this.toLocationId = toLocationId;
    }
}
