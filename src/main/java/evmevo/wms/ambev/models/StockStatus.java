/*
 * Encodes a stock level as 0, 1 or 2 in JSON, read through forValue and written through toValue.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum StockStatus {
    LOW_STOCK(0),      // Estoque baixo
    MEDIUM_STOCK(1),   // Estoque médio
    NORMAL_STOCK(2);   // Estoque normal

    public final int value;

    StockStatus(int value) {
        this.value = value;
    }

    @JsonCreator
    public static StockStatus forValue(int value) {
        switch (value) {
            case 0: return LOW_STOCK;
            case 1: return MEDIUM_STOCK;
            // The default label shares the NORMAL_STOCK branch, so any unrecognised number, such
            // as 7 or -1, reads as NORMAL_STOCK instead of failing.
            default:
            case 2: return NORMAL_STOCK;
        }
    }

    @JsonValue
    public int toValue() {
        return this.value;
    }
}
