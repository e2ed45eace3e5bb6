/*
 * Describes a unit of measure exchanged as JSON: code, name, conversion factor, and layer and
 * ballast counts. It also holds a local picking image, which Jackson skips, and a measured
 * quantity with no JSON name of its own. The shorter constructors fill the missing values with
 * null, false or zero through the full constructor. Units sort by name and match by id.
 */
package evmevo.wms.ambev.models;

import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MeasureUnit implements Serializable, Comparable<MeasureUnit>{
	private static final long serialVersionUID = -4404655314489464358L;
	
	/**
	 * Shared placeholder with null code, name and id and a factor of 0. equals never matches it,
	 * because its id is null.
	 */
	public static MeasureUnit Invalid = new MeasureUnit(null, null, 0D, null, false, 0, 0);

	@JsonProperty("AllowShowPicking")
	private boolean allowShowPicking;

	@JsonProperty("BallastCount")
	private int ballastCount;

	@JsonProperty("Code")
	private String code;
	
	@JsonProperty("Description")
	private String description;

	@JsonProperty("Factor")
	private double factor;
	
	@JsonProperty("Id")
	private String id;
	
	@JsonProperty("LayerCount")
	private int layerCount;
	
	@JsonProperty("Name")
	private String name;
	
	@JsonIgnore
	private Drawable picking;
	
	/**
	 * Has no explicit JSON name, so Jackson reaches it only through its getter and setter, under
	 * the property name quantityMeasured.
	 */
	private int quantityMeasured;

	/**
	 * Jackson uses this constructor before filling fields from JSON.
	 */
	public MeasureUnit() {}
	
	public MeasureUnit(String code, String name, double factor) {
		this(code, name, factor, null, false, 0, 0);
	}
	
	public MeasureUnit(String code, String name, double factor, Drawable picking, boolean show) {
		this(code, name, factor, picking, show, 0, 0);
	}

	/**
	 * Leaves id, description and quantityMeasured unset; the two shorter constructors pass null,
	 * false and 0 for the values they omit.
	 */
	public MeasureUnit(String code, String name, double factor, Drawable picking, boolean show, int layerCount, int ballastCount) {
		setCode(code);
		setName(name);
		setFactor(factor);
		setPicking(picking);
		setAllowShowPicking(show);
		setLayerCount(layerCount);
		setBallastCount(ballastCount);
	}

	/**
	 * Alias key for the same factor field. When written, both Factor and ConversionFactor appear
	 * with the same value. When read, whichever of the two comes later in the input wins.
	 */
	@JsonProperty("ConversionFactor")
	public double getConversionFactor() {
		return getFactor();
	}

	@JsonProperty("ConversionFactor")
	public void setConversionFactor(double conversionFactor) {
		setFactor(conversionFactor);
	}
	
	/**
	 * Alias key BallasCount for ballastCount, handled alongside BallastCount. The getter widens
	 * the int to a double.
	 */
	@JsonProperty("BallasCount")
	public double getBallasCount() {
		return getBallastCount();
	}

	@JsonProperty("BallasCount")
	public void setBallasCount(int ballasCount) {
		setBallastCount(ballasCount);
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public double getFactor() {
		return factor;
	}

	public void setFactor(double factor) {
		this.factor = factor;
	}
	
	public Drawable getPicking() {
		return picking;
	}
	
	public void setPicking(Drawable picking) {
		this.picking = picking;
	}
	
	public boolean isAllowShowPicking() {
		return allowShowPicking;
	}
	
	public void setAllowShowPicking(boolean show) {
		this.allowShowPicking = show;
	}
	
	public int getLayerCount() {
		return layerCount;
	}
	
	public void setLayerCount(int layerCount) {
		this.layerCount = layerCount;
	}
	
	public int getBallastCount() {
		return ballastCount;
	}
	
	public void setBallastCount(int ballastCount) {
		this.ballastCount = ballastCount;
	}
	
	public void setQuantityMeasured(int quantityMeasured) {
		this.quantityMeasured = quantityMeasured;
	}
	
	public int getQuantityMeasured() {
		return quantityMeasured;
	}

	@Override
	public int compareTo(MeasureUnit item) {
		return (getName().compareTo(item.getName()));
	}
	
	/**
	 * Overloads equals(Object) rather than overriding it, so it applies only when the argument's
	 * static type is MeasureUnit. Two units match only when both ids are non-null and equal, so
	 * null against null gives false.
	 */
	public boolean equals(MeasureUnit unit) {
		return ((getId() != null) && (unit.getId() != null) && (getId().compareTo(unit.getId()) == 0));
	}
}
