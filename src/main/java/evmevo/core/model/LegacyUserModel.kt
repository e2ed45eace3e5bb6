/*
 * Holds a user record that Gson maps from and to JSON, pairing each wire name such as "Id" or
 * "configuracoesXmpp" with a Kotlin property and nesting the equipment, warehouse, messaging, XMPP
 * and menu models.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

/**
 * Only sessionId, token and xmppConfigurationModel are nullable, but Gson sets fields
 * reflectively, so a non-null field can still hold null when its JSON key is missing.
 */
@Deprecated("Used on legacy projects")
data class LegacyUserModel(
    @SerializedName("Id")
    val id: String,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Shortname")
    val shortName: String,
    @SerializedName("SessionId")
    val sessionId: String?,
    @SerializedName("Token")
    val token:String?,
    @SerializedName("Equipment")
    val equipment: LegacyEquipmentModel,
    @SerializedName("Warehouse")
    val warehouse: LegacyWarehouseModel,
    @SerializedName("MessageConnection")
    val messagingConnection: MessagingConnectionLegacy,
    @SerializedName("configuracoesXmpp")
    val xmppConfigurationModel: XmppConfigurationModel?,
    @SerializedName("Menu")
    val menu: LegacyMenuModel,
    @SerializedName("Login")
    val login: String
)
