/*
 * Maps numeric codes or names to a scale model, with INVALIDA for anything unrecognised.
 */
package evmevo.balanca;

public enum ModelosDeBalancas {
    INVALIDA, RAVAS, TOLEDO, DIGITRON;

    /**
     * Codes don't follow declaration order: 3 gives TOLEDO although its ordinal is 2, and 2 gives
     * DIGITRON.
     */
    public static ModelosDeBalancas fromValue(int valor) {
        switch (valor) {
            case 1 : return RAVAS;
            case 2 : return DIGITRON;
            case 3 : return TOLEDO;
            default: return INVALIDA;
        }
    }

    /**
     * Comparison ignores case, so "RaVaS" gives RAVAS; null gives INVALIDA.
     */
    public static ModelosDeBalancas fromValue(String valor) {
        if (valor != null) {
            valor = valor.toLowerCase();
            if (valor.equals(RAVAS.name().toLowerCase())) return RAVAS;
            if (valor.equals(TOLEDO.name().toLowerCase())) return TOLEDO;
            if (valor.equals(DIGITRON.name().toLowerCase())) return DIGITRON;
        }
        return INVALIDA;
    }
}
