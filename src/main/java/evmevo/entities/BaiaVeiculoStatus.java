/*
 * Status values for a vehicle bay, decoded from a numeric code or from the exact constant name.
 */
package evmevo.entities;

public enum BaiaVeiculoStatus {
    DISPONIVEL, DESCARREGADA, SELECIONADA, VAZIA, BLOQUEADA;

    /**
     * Codes 0 to 3 follow declaration order; every other code, negatives included, yields
     * BLOQUEADA.
     */
    public static BaiaVeiculoStatus fromValue(int value) {
        switch (value) {
            case 0:
                return DISPONIVEL;
            case 1:
                return DESCARREGADA;
            case 2:
                return SELECIONADA;
            case 3:
                return VAZIA;
            default:
                return BLOQUEADA;
        }
    }

    /**
     * Matching is exact and case-sensitive; an unknown name yields null and a null value throws.
     */
    public static BaiaVeiculoStatus fromValue(String value) {
        if (value.equals(DISPONIVEL.name()))
            return DISPONIVEL;
        if (value.equals(DESCARREGADA.name()))
            return DESCARREGADA;
        if (value.equals(SELECIONADA.name()))
            return SELECIONADA;
        if (value.equals(VAZIA.name()))
            return VAZIA;
        if (value.equals(BLOQUEADA.name()))
            return BLOQUEADA;

        return null;
    }
}
