/*
 * A named profile with a sorted list of its processes. The constructor reads only Name from a
 * Jackson JsonNode. The process list starts empty and changes only through setProcesses or through
 * the list that getProcesses returns.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

import evmevo.wms.collections.SortedArrayList;

import java.io.IOException;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Profile implements Serializable {
	private static final long serialVersionUID = 1379513389063949816L;

	private String name;
	
	final private String PROCESSES = "Children";
	
	private SortedArrayList<ProfileProcess> processes = new SortedArrayList<>();

	public Profile(JsonNode jsonObject) throws IOException {
		// A node without Name makes get return null, so asText throws NullPointerException.
		setName(jsonObject.get("Name").asText());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SortedArrayList<ProfileProcess> getProcesses() {
		return processes;
	}

	public void setProcesses(SortedArrayList<ProfileProcess> processes) {
		this.processes = processes;
	}
}
