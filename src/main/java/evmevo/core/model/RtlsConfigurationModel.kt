/*
 * Holds two mutable settings mapped by Gson: a flag stored as authenticateTag, and a tag id.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

class RtlsConfigurationModel {
    @SerializedName("exigirValidacaoQrCode")
    var authenticateTag: Boolean = false

    @SerializedName("tagId")
    var tagId: String = ""
}
