/*
 * A menu process read with Gson, holding a name, description, numeric type and configuration.
 * Processes sort by name.
 */
package evmevo.wms.ambev.models;

import com.google.gson.annotations.SerializedName;

public class Process implements Comparable<Process> {
	@SerializedName("Configuration")
	public ProcessConfiguration configuration;
	
	@SerializedName("Description")
	public String description;
	
	@SerializedName("Name")
	public String name;
	
	@SerializedName("Type")
	public int type;

	public Process() {
		configuration = new ProcessConfiguration();
	}

	@Override
	public int compareTo(Process process) {
		// Returns 0 when either name is null, so such a process ties with every other process.
		if ((name != null) && (process.name != null)) {
			return name.compareTo(process.name);
		}
		return 0;
	}
}
