/*
 * Bay position that is parsed from, or rendered as, a code made of a side letter followed by an
 * index number.
 */
package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Bay {
    private int index;
    private SideOf sideOf;

    public Bay() {

    }

    public Bay(String _bayCode) {

        // Only the first letter decides the side: "M12" gives Driver with index 12, and any other
        // letter, e.g. "a3", gives Helper with index 3. An empty code throws, and a non-numeric
        // remainder throws NumberFormatException.
        if (_bayCode.toUpperCase().charAt(0) == 'M') {
            setSideOf(SideOf.Driver);
        } else {
            setSideOf(SideOf.Helper);
        }

        setIndex(Integer.parseInt(_bayCode.substring(1)));
    }

    public Bay(int index, SideOf sideOf) {
        setIndex(index);
        setSideOf(sideOf);
    }

    public String getCode() {
        // Inverse of the string constructor: Driver gives "M" plus the index and any other side
        // "A" plus the index, so "a3" comes back as "A3". sideOf must be set.
        if (getSideOf().equals(SideOf.Driver))
            return "M" + getIndex();
        return "A" + getIndex();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public SideOf getSideOf() {
        return sideOf;
    }

    public void setSideOf(SideOf sideOf) {
        this.sideOf = sideOf;
    }

    public enum SideOf {
        Driver,
        Helper
    }
}
