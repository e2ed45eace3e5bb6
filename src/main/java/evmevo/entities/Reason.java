package evmevo.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Same shape as Motivo, but read from the keys "Id" and "Name".
 */
public class Reason {

    @SerializedName("Id")
    public final String id;

    @SerializedName("Name")
    public final String descricao;

    public Reason(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }
}
