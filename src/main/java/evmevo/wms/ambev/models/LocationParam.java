/*
 * Carries the from and to locations of a work item as JSON, adding a source location id, a target
 * location id and a target location code to what WorkFinalization holds. Unknown keys are skipped
 * when reading.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LocationParam extends WorkFinalization {
	@JsonProperty("FromLocationId")
	private String sourceLocationId;
	
	@JsonProperty("ToLocationCode")
	private String targetLocationCode;
	
	@JsonProperty("ToLocationId")
	private String targetLocationId;

	/**
	 * The empty constructor lets Jackson create the object before it fills the fields from JSON.
	 */
	public LocationParam() {
		
	}
	
	/**
	 * Argument order is source id, target id, target code. The target id is written under
	 * ToLocationId and the code under ToLocationCode, so swapping the last two strings swaps what
	 * is serialized.
	 */
	public LocationParam(String workQueueId, String equipmentId, String sourceLocationId, String targetLocalId, String targetLocationCode) {
		// WorkFinalization has no field for the equipment id: it is not sent (it is no reason id).
		super(workQueueId, null, null);
		
		setSourceLocationId(sourceLocationId);
		setTargetLocationId(targetLocalId);
		setTargetLocationCode(targetLocationCode);
	}

	public String getSourceLocationId() {
		return sourceLocationId;
	}

	public void setSourceLocationId(String fromLocationId) {
		this.sourceLocationId = fromLocationId;
	}

	public String getTargetLocationId() {
		return targetLocationId;
	}

	public void setTargetLocationId(String toLocationId) {
		this.targetLocationId = toLocationId;
	}
	
	public String getTargetLocationCode() {
		return targetLocationCode;
	}
	
	public void setTargetLocationCode(String locationCode) {
		this.targetLocationCode = locationCode;
	}
}
