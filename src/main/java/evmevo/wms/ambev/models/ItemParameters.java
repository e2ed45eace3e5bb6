/*
 * Per-item handling rules read from JSON: receipt and cross-docking permissions, expiry, lot and
 * manufacture-date controls, shelf life and the item's units of measure. The JSON names come from
 * the field annotations, so accessor names can change without changing the mapping, and unknown
 * keys are ignored. Flags missing from the JSON stay false and missing numbers stay 0.
 * getMinimalMeasure picks, from the unit list, the unit with the smallest conversion factor.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemParameters {

    @JsonProperty("AllowCrossDocking")
    private boolean allowCrossDocking = false;

    @JsonProperty("AllowSVAReceipt")
    private boolean allowSVAReceipt = false;

    @JsonProperty("AllowVQMReceipt")
    private boolean allowVQMReceipt = false;

    @JsonProperty("Id")
    private String id;

    @JsonProperty("ExpirationDateControl")
    private boolean expirationDateControl = false;

    @JsonProperty("ExpirationWindow")
    private int expirationWindow = 0;

    @JsonProperty("Inspection")
    private boolean inspection = false;

    @JsonProperty("LotControl")
    private boolean lotControl = false;

    /**
     * Read from the key ManufactoryDateRequest, whose spelling differs from the field name.
     */
    @JsonProperty("ManufactoryDateRequest")
    private boolean manufactureDateRequest = false;

    @JsonProperty("ShelfLife")
    private int shelfLife;

    @JsonProperty("ShortDescription")
    private String shortDescription;

    @JsonProperty("AvailableUnitsOfMeasure")
    private List<MeasureUnit> measureUnits;

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public boolean hasAllowCrossDocking() {
        return allowCrossDocking;
    }

    public void setAllowCrossDocking(boolean allowCrossDocking) {
        this.allowCrossDocking = allowCrossDocking;
    }

    public boolean hasAllowSVAReceipt() {
        return allowSVAReceipt;
    }

    public void setAllowSVAReceipt(boolean allowSVAReceipt) {
        this.allowSVAReceipt = allowSVAReceipt;
    }

    public boolean hasAllowVQMReceipt() {
        return allowVQMReceipt;
    }

    public void setAllowVQMReceipt(boolean allowVQMReceipt) {
        this.allowVQMReceipt = allowVQMReceipt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean hasExpirationDateControl() {
        return expirationDateControl;
    }

    public void setExpirationDateControl(boolean expirationDateControl) {
        this.expirationDateControl = expirationDateControl;
    }

    public int getExpirationWindow() {
        return expirationWindow;
    }

    public void setExpirationWindow(int expirationWindow) {
        this.expirationWindow = expirationWindow;
    }

    public boolean hasInspection() {
        return inspection;
    }

    public void setInspection(boolean inspection) {
        this.inspection = inspection;
    }

    public boolean hasLotControl() {
        return lotControl;
    }

    public void setLotControl(boolean lotControl) {
        this.lotControl = lotControl;
    }

    public boolean hasManufactureDateRequest() {
        return manufactureDateRequest;
    }

    public void setManufactureDateRequest(boolean manufactureDateRequest) {
        this.manufactureDateRequest = manufactureDateRequest;
    }

    public int getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(int shelfLife) {
        this.shelfLife = shelfLife;
    }

    /**
     * Linear scan that keeps the unit with the strictly smallest factor, so on a tie the earliest
     * unit wins. With factors 12, 1 and 6 it returns the factor-1 unit. An empty list returns
     * MeasureUnit.Invalid, and the list must not be null.
     */
    public MeasureUnit getMinimalMeasure() {

        MeasureUnit minimalMeasureUnit = MeasureUnit.Invalid;

        // Starting at Double.MAX_VALUE lets the first unit's factor replace the starting value.
        double smallestFactor = Double.MAX_VALUE;

        for (MeasureUnit unit : getMeasureUnits()) {

            if (unit.getFactor() < smallestFactor) {
                smallestFactor = unit.getFactor();
                minimalMeasureUnit = unit;
            }
        }

        return minimalMeasureUnit;
    }

    public List<MeasureUnit> getMeasureUnits() {
        return measureUnits;
    }

    public void setMeasureUnits(List<MeasureUnit> measureUnits) {
        this.measureUnits = measureUnits;
    }
}
