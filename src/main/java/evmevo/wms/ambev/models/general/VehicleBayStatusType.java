/*
 * Lists the eight states a vehicle bay can be in and converts integer codes into them.
 */
package evmevo.wms.ambev.models.general;

public enum VehicleBayStatusType {
    DISPONIVEL,
    CONFERIDO,
    AVALIAR,
    DESCARREGADO,
    VAZIO,
    DESCARREGADO_AVALIAR,
    COLETAR_IDADE,
    DESCARREGADO_COLETAR_IDADE;

    /**
     * Codes 0 to 7 map to the constants in declaration order, so 3 gives DESCARREGADO. Any other
     * value, negatives included, returns null.
     */
    public static VehicleBayStatusType fromInt(int value) {
        VehicleBayStatusType vbst;

        switch (value) {
            case 0: vbst = DISPONIVEL;  break;
            case 1: vbst = CONFERIDO;  break;
            case 2: vbst = AVALIAR;  break;
            case 3: vbst = DESCARREGADO;  break;
            case 4: vbst = VAZIO;  break;
            case 5: vbst = DESCARREGADO_AVALIAR;  break;
            case 6: vbst = COLETAR_IDADE;  break;
            case 7: vbst = DESCARREGADO_COLETAR_IDADE;  break;
            default: vbst = null; break;
        }

        return vbst;

    }
}
