/*
 * A profile process identified by its title. It is built from the Title field of a Jackson
 * JsonNode and sorted by title in case-sensitive string order.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ProfileProcess implements Serializable, Comparable<ProfileProcess> {
	private static final long serialVersionUID = -4251827185997107895L;

	@JsonProperty("Title")
	private String title;

	@Override
	public int compareTo(ProfileProcess process) {
		return (getTitle().compareTo(process.getTitle()));
	}

	public ProfileProcess(JsonNode jsonObject) {
		// A node without Title makes get return null, so asText throws NullPointerException.
		setTitle(jsonObject.get("Title").asText());
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
