/*
 * Holds an app name and version, which Gson maps from appName and version.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

data class UserApp(@SerializedName("appName") val appName: String, @SerializedName("version") val version: String)
