/*
 * Represents an item's stock status as an integer in JSON: Jackson reads it through forValue and
 * writes it through toValue.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StatusItemStock {
    AVAILABLE(0),
    DAMAGED(1),
    BLOCKED(2);

    public final int value;

    StatusItemStock(int value) {
        this.value = value;
    }

    @JsonCreator
    public static StatusItemStock forValue(int value) {
        // Unknown numbers, such as 3, yield null instead of an exception.
        switch (value) {
            case 0: return AVAILABLE;
            case 1: return DAMAGED;
            case 2: return BLOCKED;
            default: return null;
        }
    }

    @JsonValue
    public int toValue() { return this.value; }
}
