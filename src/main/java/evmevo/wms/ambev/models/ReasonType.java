/*
 * Enumerates eleven reason kinds, each with a number and a display name returned by getName.
 */
package evmevo.wms.ambev.models;

public enum ReasonType {
    BLOCKED(0, "Blocked"),
    INSPECTION(1, "Inspection"),
    RELEASE(2, "Release"),
    DISCARD(3, "Discard"),
    NON_COMPLIANCE(4, "NonCompliance"),
    EXIT(5, "Exit"),
    NON_IPS(6, "NonIPS"),
    ADJUST_STOCK(7, "AdjustStock"),
    EMPTY_LOCATION(8, "EmptyLocation"),
    FULL_LOCATION(9, "FullLocation"),
    PALLET_MOUNTING(10, "PalletMounting");

    private int id;
    private String name;

    ReasonType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Maps 0 through 10 to their constants and any other number to null, so callers must handle
     * null.
     */
    public static ReasonType fromInt(int value) {
        switch (value) {
            case 0: return BLOCKED;
            case 1: return INSPECTION;
            case 2: return RELEASE;
            case 3: return DISCARD;
            case 4: return NON_COMPLIANCE;
            case 5: return EXIT;
            case 6: return NON_IPS;
            case 7: return ADJUST_STOCK;
            case 8: return EMPTY_LOCATION;
            case 9: return FULL_LOCATION;
            case 10: return PALLET_MOUNTING;
        }
        return null;
    }

    /**
     * Returns the ordinal rather than the id field. The two agree only because the constants are
     * declared in id order, so inserting one out of order breaks the round trip with fromInt.
     */
    public int toInt() {
        return ordinal();
    }
}
