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

	public LocationParam() {
		
	}
	
	/**
	 * Argument order is target id before target code. Swapping them would store the code under
	 * ToLocationId.
	 */
	public LocationParam(String workQueueId, String equipmentId, String sourceLocationId, String targetLocalId, String targetLocationCode) {
		// The third WorkFinalization argument is always null from this constructor.
		super(workQueueId, equipmentId, null);
		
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
