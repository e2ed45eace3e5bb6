/*
 * Picking work read from JSON. It extends Work with the pick-from location (code and id), a pallet
 * code, a map code and the list of items to pick, each item carrying its own destination. Unknown
 * keys are skipped, and setItems keeps the list reference it is given.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PickingWork extends Work {
	private static final long serialVersionUID = -1600792041987886602L;

	@JsonProperty("FromLocationCode")
	private String fromLocationCode;

	@JsonProperty("FromLocationId")
	private String fromLocationId;

	/**
	 * Null when the JSON has no Items key or when the empty constructor was used.
	 */
	@JsonProperty("Items")
	private List<PickingWorkItem> items;
	
	@JsonProperty("MapCode")
	private String mapCode;
	
	@JsonProperty("PalletCode")
	private String palletCode;
	
	public PickingWork() {
	}

	/**
	 * The toLocalId argument is dropped and everything else goes to the shorter constructor. The
	 * work itself has no destination field; destinations are held on each PickingWorkItem.
	 */
	public PickingWork(String id, String activityId, String workerId, int priority, String toLocalId, String fromLocalId, String fromLocalCode, String pallet, String aisleCode) {
		this(id, activityId, workerId, priority, fromLocalId, fromLocalCode, pallet, aisleCode);
	}
	
	public PickingWork(String id, String activityId, String workerId, int priority, String fromLocalId, String fromLocalCode, String pallet, String aisleCode) {
		// Work has no fields for the activity and the worker: only id and priority (as Sequence) go to it.
		super(id, null, null, priority);
		setFromLocationId(fromLocalId); // sourceLocalId
		setFromLocationCode(fromLocalCode); // sourceLocalCode
		setPalletCode(pallet);
		// The aisle code argument is stored as the map code and written under MapCode.
		setMapCode(aisleCode);
	}

	public String getFromLocationCode() {
		return fromLocationCode;
	}

	public void setFromLocationCode(String fromLocationCode) {
		this.fromLocationCode = fromLocationCode;
	}

	public String getFromLocationId() {
		return fromLocationId;
	}

	public void setFromLocationId(String fromLocationId) {
		this.fromLocationId = fromLocationId;
	}

	public String getPalletCode() {
		return palletCode;
	}

	public void setPalletCode(String palletCode) {
		this.palletCode = palletCode;
	}

	public String getMapCode() {
		return mapCode;
	}

	public void setMapCode(String mapCode) {
		this.mapCode = mapCode;
	}
	
	public List<PickingWorkItem> getItems() {
		return items;
	}
	
	public void setItems(List<PickingWorkItem> items) {
		this.items = items;
	}
}
