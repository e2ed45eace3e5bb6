/*
 * Flattens an optional MessagingConnection into four top-level fields under legacy JSON names.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

@Deprecated("Used on legacy projects")
data class MessagingConnectionLegacy(
    val messagingConnection: MessagingConnection?
) {
    /**
     * Each of these fields copies its value once, at construction. When messagingConnection is
     * null, all four are null.
     */
    @SerializedName("Hostname")
    val hostname: String? = messagingConnection?.hostname

    @SerializedName("VirtualHost")
    val virtualHost: String? = messagingConnection?.virtualHost

    @SerializedName("Username")
    val username: String? = messagingConnection?.username

    @SerializedName("Password")
    val password: String? = messagingConnection?.password
}
