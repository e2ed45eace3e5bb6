/*
 * Minimal JSON body holding only a work queue id under WorkQueueId. The empty constructor lets
 * Jackson build it, and unknown keys are ignored when reading.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Move {
	@JsonProperty("WorkQueueId")
	private String workQueueId;
	
	public Move() {
	}
	
	public Move(String workQueueId) {
		setWorkQueueId(workQueueId);
	}

	public String getWorkQueueId() {
		return workQueueId;
	}

	public void setWorkQueueId(String workQueueId) {
		this.workQueueId = workQueueId;
	}
}
