/*
 * Equipment types decoded from a numeric code or the exact constant name; the string form returns
 * null for unknown names.
 */
package evmevo.entities;

public enum TipoEquipamento {
    SIMPLES, GDD, GDI;

    /**
     * Any code other than 0 or 1 yields GDI.
     */
    public static TipoEquipamento fromValue(int value) {
        switch (value) {
            case 0:
                return SIMPLES;
            case 1:
                return GDD;
            default:
                return GDI;
        }
    }

    public static TipoEquipamento fromValue(String value) {
        if (value.equals(SIMPLES.name()))
            return SIMPLES;
        if (value.equals(GDD.name()))
            return GDD;
        if (value.equals(GDI.name()))
            return GDI;

        return null;
    }
}
