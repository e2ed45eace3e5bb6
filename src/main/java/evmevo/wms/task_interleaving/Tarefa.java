/*
 * Gson-mapped task with a final id and process name, either of which may be null. INVALIDA holds
 * both as null, so its toString gives "null:null"; a task built as new Tarefa("42", "app") gives
 * "app:42".
 */
package evmevo.wms.task_interleaving;

import com.google.gson.annotations.SerializedName;

public class Tarefa {

    public final static Tarefa INVALIDA = new Tarefa(null, null);

    @SerializedName("IdTarefa")
    public final String id;

    @SerializedName("Processo")
    public final String aplicativo;

    public Tarefa(final String id, final String aplicativo) {
        this.id = id;
        this.aplicativo = aplicativo;
    }

    @Override
    public String toString() {
        return aplicativo + ":" + id;
    }
}
