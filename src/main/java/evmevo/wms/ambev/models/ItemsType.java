/*
 * Item kinds, read from and written to JSON as their exact constant names.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum ItemsType {
	Change, Returned, WorkingAsset;

	@JsonCreator
	public static ItemsType forValue(String value) {
		// The text must match a constant exactly, case included; any other text makes valueOf
		// throw.
		return ItemsType.valueOf(value);
	}

	@JsonValue
	public String toValue() {
		return name();
	}

	public String prefix(String prefix) {
		return (prefix + "/" + name());
	}
}
