/*
 * Vehicle sides, decoded from a numeric code or constant name, with a localized label and the
 * opposite side for each value.
 */
package evmevo.entities;

import android.content.Context;

import evmevo.wms.ambev.R;

public enum LadoVeiculo {
    MOTORISTA, AJUDANTE, TODOS;

    public static LadoVeiculo fromValue(int value) {
        switch (value) {
            case 0:
                return MOTORISTA;
            case 1:
                return AJUDANTE;
            default:
                return TODOS;
        }
    }

    /**
     * Exact, case-sensitive name match; unknown names give null.
     */
    public static LadoVeiculo fromValue(String value) {
        if (value.equals(MOTORISTA.name()))
            return MOTORISTA;
        if (value.equals(AJUDANTE.name()))
            return AJUDANTE;
        if (value.equals(TODOS.name()))
            return TODOS;

        return null;
    }

    public String letra(Context context) {
        switch (this) {
            case AJUDANTE:
                return context.getString(R.string.lado_ajudante);
            case MOTORISTA:
                return context.getString(R.string.lado_motorista);
            default:
                return context.getString(R.string.lado_todos);
        }
    }

    public LadoVeiculo ladoInverso() {
        return this == AJUDANTE ? MOTORISTA : AJUDANTE;
    }
}
