/*
 * Immutable reason whose JSON keys "Id" and "Name" are mapped for Gson by the field annotations
 * and for Jackson by the annotated constructor; Name lands in descricao.
 */
package evmevo.entities;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class Reason {

    @SerializedName("Id")
    public final String id;

    @SerializedName("Name")
    public final String descricao;

    @JsonCreator
    public Reason(@JsonProperty("Id") String id, @JsonProperty("Name") String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getDescription() {
        return descricao;
    }
}
