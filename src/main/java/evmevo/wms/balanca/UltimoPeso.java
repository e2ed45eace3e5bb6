/*
 * Immutable weight reading made of a value and a unit, printed as the value followed by the unit
 * abbreviation.
 */
package evmevo.wms.balanca;

public class UltimoPeso {

    /**
     * Sentinel for an unusable reply; its NaN value and null unit print as "NaN null".
     */
    public static final UltimoPeso INVALIDO = new UltimoPeso(Double.NaN, null);
    public final double valor;
    public final Balanca.Unidade unidade;

    public UltimoPeso(double valor, Balanca.Unidade unidade) {
        this.valor = valor;
        this.unidade = unidade;
    }

    @Override
    public String toString() {
        return emString() + " " + unidade;
    }

    public String emString(){
        return String.valueOf(valor).replace(".", ".");
    }

}
