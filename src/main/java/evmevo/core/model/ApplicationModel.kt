/*
 * Holds an application's name, title and flags; Gson maps each field to the JSON key in its
 * annotation.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

data class ApplicationModel(
    @SerializedName("name") val name: String,
    @SerializedName("title") val title: String,
    @SerializedName("useRTLS") val useRTLS: Boolean,
    @SerializedName("useTaskInterleaving") var useTaskInterleaving: Boolean = false
)
