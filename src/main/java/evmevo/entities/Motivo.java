/*
 * Immutable reason record whose id and description are bound to the JSON keys "id" and "descricao"
 * by Gson.
 */
package evmevo.entities;

import com.google.gson.annotations.SerializedName;

public class Motivo {

    @SerializedName("id")
    public final String id;

    @SerializedName("descricao")
    public final String descricao;

    public Motivo(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }
}
