/*
 * A picking item that also names where it goes: it adds a destination location code and id to
 * PickingItem, read and written under ToLocationCode and ToLocationId.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PickingWorkItem extends PickingItem {
	private static final long serialVersionUID = 3027159651410859885L;

	@JsonProperty("ToLocationCode")
	private String toLocationCode;

	@JsonProperty("ToLocationId")
	private String toLocationId;
	
	public PickingWorkItem() {
	}

	/**
	 * The first nine arguments go unchanged to PickingItem, in the same order. The last two are
	 * the destination id, then the destination code.
	 */
	public PickingWorkItem(String id, String code, String description, String keyWord, double quantity, double quantityPicked, String measureUnitId, Calendar start, Calendar end, String toLocalId, String toLocalCode) {
		super(id, code, description, keyWord, quantity, quantityPicked, measureUnitId, start, end);
		setToLocationId(toLocalId);
		setToLocationCode(toLocalCode);
	}

	public String getToLocationCode() {
		return toLocationCode;
	}

	public void setToLocationCode(String toLocationCode) {
		this.toLocationCode = toLocationCode;
	}

	public String getToLocationId() {
		return toLocationId;
	}

	public void setToLocationId(String toLocationId) {
		this.toLocationId = toLocationId;
	}
}
