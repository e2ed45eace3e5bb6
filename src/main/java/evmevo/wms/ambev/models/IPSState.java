/*
 * Work state filled from JSON, where Id is the current work id and LocationId the current
 * location; unknown keys are ignored.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IPSState {
    @JsonProperty("Id")
    private String currentWorkId;

    @JsonProperty("LocationId")
    private String currentLocationId;

    public IPSState() {
    }

    public IPSState(String _workId, String _locationId) {
        setWorkId(_workId);
        setLocationCode(_locationId);
    }

    public String getWorkId() {
        return currentWorkId;
    }

    public void setWorkId(String _workId) {
        this.currentWorkId = _workId;
    }

    /**
     * Returns the value read from LocationId; the "code" accessors and the "id" field hold the
     * same string.
     */
    public String getLocationCode() {
        return currentLocationId;
    }

    public void setLocationCode(String _locationId) {
        this.currentLocationId = _locationId;
    }
}
