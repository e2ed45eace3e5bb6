package evmevo.core.model

/**
 * The messaging server of a session (JSON key "messageConnection").
 */
data class MessagingConnection(
    val hostname: String?,
    val virtualHost: String?,
    val username: String?,
    val password: String?
)
