/*
 * Location kinds, converted to and from JSON by exact constant name; prefix("map") yields
 * "map/Dock" for Dock.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum LocationType {
	Dock, Yard, Repack, PickArea, ReceivingDock, ManeuverTask;

	@JsonCreator
	public static LocationType forValue(String value) {
		return LocationType.valueOf(value);
	}

	@JsonValue
	public String toValue() {
		return name();
	}

	public String prefix(String prefix) {
		return (prefix + "/" + name());
	}
}
