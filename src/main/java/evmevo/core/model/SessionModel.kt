/*
 * Holds a session as deserialized by Gson: ids, user, warehouse data, server URLs, equipment,
 * token and flags. Repository addresses arrive as one semicolon-separated string. They are turned
 * into normalized Uris on the first request and then cached. The post-authentication system time
 * is also fixed on its first request.
 */
package evmevo.core.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date
import timber.log.Timber

data class SessionModel(@SerializedName("sessionId") var id: String?) {
    @SerializedName("appsRepository") var appsRepositoriesCompost: String? = null
        private set
    /**
     * Excluded from serialization and null until appsRepositories() first builds it, so a
     * deserialized copy starts without the cache.
     */
    @Transient private var appsRepositories: Array<Uri>? = null

    @SerializedName("urlCountly") var countlyMetricsServer: String? = null
        private set
    @SerializedName("urlPushNotification") var urlPushNotification: String? = null
        private set
    @SerializedName("user") lateinit var user: UserModel
    @SerializedName("messageConnection") var messagingConnection: MessagingConnection? = null
    @SerializedName("apps") var warehouseApps: List<UserApp>? = null
    @SerializedName("warehouseId") var warehouseId: String? = null
    @SerializedName("warehouseShortCode") var warehouseShortCode: String? = null
    @SerializedName("serverTime") var serverTime: Calendar? = null
    @SerializedName("equipment") var equipment: EquipmentModel? = null
    @SerializedName("token") var token: String? = null
    @SerializedName("isFactory") var isFactory: Boolean? = null
    @SerializedName("senhaExpirada") var passwordExpired: Boolean = false
    @SerializedName("rtls") var rtls: RtlsConfigurationModel? = null
    @SerializedName("blockAppsUpdate") var blockAppsUpdate: Boolean = false
        private set
    var communicationSocketUrl: String? = null
    var taskAsynchronousCommunication: Boolean? = null
    @SerializedName("configuracoesXmpp") var configuracoesXmpp: XmppConfigurationModel? = null

    @Suppress("ArrayInDataClass")
    private var systemTimeAfterAuthentication: Date? = null

    private fun Array<String>.getAppRepositories(): Array<Uri> {
        if (isEmpty())
            return arrayOf()

        return Array(size) {
            if (!this[it].startsWith("http://") && !this[it].startsWith("https://")) {
                this[it] = "http://${this[it]}"
            }

            if (!this[it].endsWith("/")) {
                this[it] = "${this[it]}/"
            }

            Uri.parse(this[it])
        }
    }

    fun appsRepositories(): Array<Uri> {
        if (appsRepositories == null) {
            // Throws if the composite string is null; dropLastWhile removes trailing empty
            // entries, so a;b; yields two Uris.
            appsRepositories = appsRepositoriesCompost!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getAppRepositories()
        }
        return appsRepositories as Array<Uri>
    }

    /**
     * If is null, we set the current time and returned.
     * @return Date after successful authentication.
     */
    fun getSystemTimeAfterAuth(): Date {
        // The first call stores the current time, so every later call returns that same Date
        // rather than a fresh one.
        if (systemTimeAfterAuthentication == null) {
            systemTimeAfterAuthentication = Date()
        }

        Timber.i("SYSTEM_TIME: $systemTimeAfterAuthentication")
        return systemTimeAfterAuthentication!!
    }
}
