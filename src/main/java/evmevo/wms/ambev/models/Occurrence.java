/*
 * Occurrence record with an id, description, warehouse code and date, all kept as strings. It is
 * built either from raw JSON text or from an org.json JSONObject, reading the keys Id,
 * Description, WarehouseCode and Date. Occurrences sort by id.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Occurrence implements Serializable, Comparable<Occurrence> {
	private final static String KEY_ID = "Id";
	private final static String KEY_DESCRIPTION = "Description";
	/**
	 * The warehouse code is stored in the location field.
	 */
	private final static String KEY_LOCATION = "WarehouseCode";
	private final static String KEY_DATE = "Date";

	private static final long serialVersionUID = 7165500686926580425L;

	private String date;
	private String description;
	private String id;
	private String location;
	
	public Occurrence(String id, String description, String location, String date) {
		setId(id);
		setDescription(description);
		setLocation(location);
		setDate(date);
	}

	public Occurrence(String json) throws JSONException, ParseException {
		this(new JSONObject(json));
	}

	/**
	 * getString throws JSONException when a key is missing, so all four keys must be present. The
	 * date string is stored as it is, not parsed.
	 */
	public Occurrence(JSONObject json) throws JSONException, ParseException {
		setId(json.getString(KEY_ID));
		setDescription(json.getString(KEY_DESCRIPTION));
		setLocation(json.getString(KEY_LOCATION));
		setDate(json.getString(KEY_DATE));
	}

	@Override
	public int compareTo(Occurrence occurrence) {
		// Plain String order on ids, so "10" sorts before "9".
		return (getId().compareTo(occurrence.getId()));
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getLocation() {
		return location;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}

	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
}
