/*
 * Holds an amount together with its measure unit and does arithmetic that checks the units match,
 * mapped to JSON as "Item" and "MeasureUnit" with unknown properties ignored. plus and minus
 * change this object in place. Quantity keeps Object's identity equals, so the shared Zero
 * constant is recognised only as that exact instance; it is then swapped for a fresh quantity, and
 * Zero's own amount stays 0.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Representa uma quantidade para uso geral.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Quantity implements Comparable<Quantity> {
    public static final Quantity Zero = new Quantity(0, MeasureUnit.Invalid);

    @JsonProperty("Item")
    private double quantity;
    @JsonProperty("MeasureUnit")
    private MeasureUnit measureUnit;

    /**
     * Leaves the unit null, so getQuantityInUnits, toString, compareTo, plus and minus need a unit
     * set first, for example through the "MeasureUnit" property.
     */
    public Quantity() {

    }

    public Quantity(Quantity q) {
        this(q.getQuantity(), q.getMeasureUnit());
    }

    public Quantity(double quantity, MeasureUnit measureUnit) {
        setQuantity(quantity);
        setMeasureUnit(measureUnit);
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public MeasureUnit getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(MeasureUnit measureUnit) {
        this.measureUnit = measureUnit;
    }

    private void set(Quantity q) {
        setQuantity(q.getQuantity());
        setMeasureUnit(q.getMeasureUnit());
    }

    /**
     * Scales the amount by the unit's factor: an amount of 3 with a factor of 12 gives 36.
     */
    public double getQuantityInUnits() {
        return getQuantity() * getMeasureUnit().getFactor();
    }

    /**
     * Changes this instance and returns it; Zero is never changed, a new quantity is returned in
     * its place. Throws a RuntimeException when the two units differ.
     */
    public Quantity plus(Quantity stockQuantity) {
        Quantity q = this;

        if (q.equals(Zero)) {
            q = new Quantity(0, stockQuantity.getMeasureUnit());
        } else if (stockQuantity.equals(Zero)) {
            stockQuantity = new Quantity(0, q.getMeasureUnit());
        }

        if (!q.getMeasureUnit().equals(stockQuantity.getMeasureUnit())) {
            throw new RuntimeException("Is not possible add different units of measures");
        }

        q.setQuantity(q.getQuantity() + stockQuantity.getQuantity());
        return q;
    }

    public Quantity minus(Quantity stockQuantity) {
        Quantity q = this;

        if (q.equals(Zero)) {
            q = new Quantity(0, stockQuantity.getMeasureUnit());
        } else if (stockQuantity.equals(Zero)) {
            stockQuantity = new Quantity(0, q.getMeasureUnit());
        }

        if (!q.getMeasureUnit().equals(stockQuantity.getMeasureUnit())) {
            throw new RuntimeException("Is not possible add different units of measures");
        }

        q.setQuantity(q.getQuantity() - stockQuantity.getQuantity());
        return q;
    }

    @Override
    public String toString() {
        // Prints the scaled amount, not the raw one, with grouping and two decimals in the default
        // locale; for example 1234.5 prints as "1,234.50" in an English locale, followed by the
        // unit name.
        return String.format("%1$,.2f %2$s", getQuantityInUnits(), getMeasureUnit().getName());
    }

    @Override
    public int compareTo(Quantity quantity) {
        // Orders by unit code alone, so two quantities in the same unit compare as 0 whatever
        // their amounts.
        return getMeasureUnit().getCode().compareTo(quantity.getMeasureUnit().getCode());
    }
}
