/*
 * Names the two sides of a vehicle bay and maps the integer codes 0 and 1 onto them.
 */
package evmevo.wms.ambev.models.general;

public enum VehicleBaySideType {
    DRIVER,
    HELPER;

    /**
     * Any code other than 0 or 1 returns null, so callers must check the result.
     */
    public static VehicleBaySideType fromInt(int value) {
        VehicleBaySideType vbst = null;

        switch (value) {
            case 0:
                vbst = DRIVER;
                break;
            case 1:
                vbst = HELPER;
                break;
            default:
                break;
        }

        return vbst;
    }
}
