package evmevo.core.model

/**
 * The session's XMPP settings (JSON key "configuracoesXmpp"). codeUnb is the warehouse code
 * passed on to legacy applications.
 */
data class XmppConfigurationModel(
    val codeUnb: String?
)
