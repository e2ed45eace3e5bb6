package evmevo.core.model

import com.google.gson.annotations.SerializedName

/**
 * The session's "configuracoesXmpp". codeUnb becomes the legacy user's warehouse short code.
 */
class XmppConfigurationModel {
    @SerializedName("codeUnb") var codeUnb: String? = null
}
