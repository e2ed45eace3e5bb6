/*
 * Movement work read from JSON. It extends Work with one item, its quantity and unit of measure,
 * and where the item moves from and to, each side given by code, id and type. Jackson fills the
 * private fields by their JSON names, and the accessors only read and write those fields, with no
 * checks or conversion. Unknown keys are skipped.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MovementWork extends Work {
	private static final long serialVersionUID = -4188275350743730838L;

	@JsonProperty("ItemCode")
	private String itemCode;

	@JsonProperty("ItemDescription")
	private String itemDescription;

	@JsonProperty("ItemId")
	private String itemId;
	
	/**
	 * Count of the item, expressed in the unit given by UnitOfMeasurementId, kept as an int.
	 */
	@JsonProperty("Quantity")
	private int itemQuantity;
	
	/**
	 * The unit is referenced only by its id and name, not by a nested MeasureUnit object.
	 */
	@JsonProperty("UnitOfMeasurementId")
	private String measureUnitId;

	@JsonProperty("UnitOfMeasurementName")
	private String measureUnitName;

	/**
	 * Holds the location code, not its id. getSourceLocation and getTargetLocation return codes,
	 * while the accessors ending in LocationId return ids.
	 */
	@JsonProperty("FromLocationCode")
	private String sourceLocation;
	
	@JsonProperty("FromLocationId")
	private String sourceLocationId;

	/**
	 * Location types stay plain strings rather than LocationType, so any text is kept as read and
	 * nothing fails on an unknown type.
	 */
	@JsonProperty("FromLocationType")
	private String sourceLocationType;

	@JsonProperty("ToLocationCode")
	private String targetLocation;

	@JsonProperty("ToLocationId")
	private String targetLocationId;
	
	@JsonProperty("ToLocationType")
	private String targetLocationType;

	public String getSourceLocationId() {
		return sourceLocationId;
	}

	public void setSourceLocationId(String sourceLocationId) {
		this.sourceLocationId = sourceLocationId;
	}

	public String getSourceLocation() {
		return sourceLocation;
	}

	public void setSourceLocation(String sourceLocation) {
		this.sourceLocation = sourceLocation;
	}

	public String getSourceLocationType() {
		return sourceLocationType;
	}

	public void setSourceLocationType(String sourceLocationType) {
		this.sourceLocationType = sourceLocationType;
	}

	public String getTargetLocationId() {
		return targetLocationId;
	}

	public void setTargetLocationId(String targetLocationId) {
		this.targetLocationId = targetLocationId;
	}

	public String getTargetLocation() {
		return targetLocation;
	}

	public void setTargetLocation(String targetLocation) {
		this.targetLocation = targetLocation;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public int getItemQuantity() {
		return itemQuantity;
	}

	public void setItemQuantity(int itemQuantity) {
		this.itemQuantity = itemQuantity;
	}

	public String getMeasureUnitId() {
		return measureUnitId;
	}

	public void setMeasureUnitId(String measureUnitId) {
		this.measureUnitId = measureUnitId;
	}

	public String getMeasureUnitName() {
		return measureUnitName;
	}

	public void setMeasureUnitName(String measureUnitName) {
		this.measureUnitName = measureUnitName;
	}
	
	public String getTargetLocationType() {
		return targetLocationType;
	}
	
	public void setTargetLocationType(String targetLocationType){
		this.targetLocationType = targetLocationType;
	}
}
