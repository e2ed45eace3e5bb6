/*
 * One item of a picking list, read from and written to JSON: code, description, keyword, unit,
 * quantity to pick and quantity picked, plus start and end times. The amount still to pick is
 * quantity minus picked. An item counts as picked once both times are set. Items sort by code,
 * ignoring case.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Calendar;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PickingItem implements Comparable<PickingItem>, Serializable {
	private static final long serialVersionUID = -6025967902918925682L;

	@JsonProperty("Code")
	private String code;
	
	@JsonProperty("Description")
	private String description;

	/**
	 * Both times are written and read as text in the pattern yyyy/MM/dd HH:mm:ss; text in any
	 * other layout fails to parse.
	 */
	@JsonFormat(pattern="yyyy/MM/dd HH:mm:ss", shape=JsonFormat.Shape.STRING)
	@JsonProperty("EndTime")
	public Calendar endTime;
	
	@JsonProperty("Id")
	private String id;
	
	@JsonProperty("KeyWord")
	private String keyWord;
	
	@JsonProperty("MeasureUnit")
	private String measureUnit;
	
	@JsonProperty("Quantity")
	private double quantity;
	
	/**
	 * Amount already picked, in the same unit as quantity; doubles allow fractional amounts.
	 */
	@JsonProperty("Picked")
	private double quantityPicked;

	@JsonFormat(pattern="yyyy/MM/dd HH:mm:ss", shape=JsonFormat.Shape.STRING)
	@JsonProperty("StartTime")
	public Calendar startTime;

	public PickingItem() {
	}

	/**
	 * The measureUnitId argument is stored as the measureUnit text. Either time may be null, which
	 * leaves the item unpicked.
	 */
	public PickingItem(String id, String code, String description, String keyWord, double quantity, double quantityPicked, String measureUnitId, Calendar start, Calendar end) {
		setId(id);
		setCode(code);
		setDescription(description);
		setKeyWord(keyWord);
		setQuantity(quantity);
		setQuantityPicked(quantityPicked);
		setMeasureUnit(measureUnitId);
		setStartTime(start);
		setEndTime(end);
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getKeyWord() {
		return keyWord;
	}
	
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	public double getQuantity() {
		return quantity;
	}
	
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	
	public String getMeasureUnit() {
		return measureUnit;
	}
	
	public void setMeasureUnit(String measureUnit) {
		this.measureUnit = measureUnit;
	}
	
	public double getQuantityPicked() {
		return quantityPicked;
	}
	
	public void setQuantityPicked(double quantityPicked) {
		this.quantityPicked = quantityPicked; 
	}

	/**
	 * Not clamped: picking 12 of 10 gives -2, and picking 2.5 of 4 gives 1.5.
	 */
	public double getRemainder() {
		return (quantity - quantityPicked);
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	/**
	 * Depends only on both times being non-null, not on the quantities. An item with a remainder
	 * above zero still counts as picked once its start and end are set.
	 */
	public boolean isPicked() {
		return ((getStartTime() != null) && (getEndTime() != null));
	}

	@Override
	public int compareTo(PickingItem item) {
		return (getCode().compareToIgnoreCase(item.getCode()));
	}

	@Override
	public String toString() {
		return ("PickingItem [code=" + code + ", description=" + description + ", quantity=" + quantity + ", quantityPicked=" + quantityPicked + ", measureUnit=" + measureUnit + "]");
	}
}
