/*
 * Gson-mapped user record with a login, id and name, plus integer profile codes, string tags and
 * ApplicationModel processes; login, id and processes cannot be reassigned.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

data class UserModel(@SerializedName("login") val login: String,
                     @SerializedName("id") val id: String,
					 @SerializedName("name") var name: String,
					 @SerializedName("profiles") var profiles: List<Int>,
                     @SerializedName("tags") var tags: List<String>,
					 @SerializedName("processes") val processes: List<ApplicationModel>)
