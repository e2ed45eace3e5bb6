/*
 * Holds one stock detail read from JSON by Jackson: a nested measure unit from "UnitOfMeasurement"
 * and a quantity kept as text from "QuantityUom". Unknown JSON keys are skipped when reading.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemStockDetail {
    @JsonProperty("UnitOfMeasurement")
    private MeasureUnit measureUnits;

    @JsonProperty("QuantityUom")
    private String quantityUom;

    public String getQuantityUom() {
        return quantityUom;
    }

    public void setQuantityUom(String quantity) {
        this.quantityUom = quantity;
    }

    public MeasureUnit getMeasureUnits() {
        return measureUnits;
    }

    public void setMeasureUnits(MeasureUnit measureUnits) {
        this.measureUnits = measureUnits;
    }
}
