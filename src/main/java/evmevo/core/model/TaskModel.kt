/*
 * Base type for tasks, each carrying an id serialized under the name idTarefa.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

abstract class TaskModel(@SerializedName("idTarefa") val taskId: String)
