/*
 * Fills an Intent with the extras a process application reads at launch. These are the session as
 * JSON, the server URL, the theme and the process name, plus legacy keys holding a JSON user model
 * and a JSON application-info map. The DTO overload unpacks its fields into the deprecated
 * overload and then adds the accessibility flag. buildLegacyUserModel reshapes the SessionModel
 * into that legacy user.
 */
@file:JvmName("PackageUtilsKt")

package evmevo.core.util

import android.content.Intent

import com.google.gson.Gson

import evmevo.core.model.InstalledApplicationModel
import evmevo.core.model.LegacyEquipmentModel
import evmevo.core.model.LegacyMenuModel
import evmevo.core.model.LegacyUserModel
import evmevo.core.model.LegacyWarehouseModel
import evmevo.core.model.MessagingConnectionLegacy
import evmevo.core.model.SessionModel

import timber.log.Timber

/**
 * Produces exactly the extras of the deprecated overload plus USE_ACCESSIBILITY.
 */
fun Intent.configureIntentToOpenWmsApplication(
    gson: Gson,
    intentApplicationDTO: IntentApplicationDTO
) {
    configureIntentToOpenWmsApplication(
        gson,
        intentApplicationDTO.sessionModel,
        intentApplicationDTO.selectedApplication,
        intentApplicationDTO.fullUrl,
        intentApplicationDTO.compatibilityApplicationInfo,
        intentApplicationDTO.theme
    )
    Timber.d("useAccessibility=${intentApplicationDTO.useAccessibility}")
    putExtra("USE_ACCESSIBILITY", intentApplicationDTO.useAccessibility)
}

@Deprecated("Now we pass an IntentApplicationDTO in parameter")
fun Intent.configureIntentToOpenWmsApplication(
    gson: Gson,
    sessionModel: SessionModel,
    selectedApplication: InstalledApplicationModel,
    fullUrl: String,
    compatibilityApplicationInfo: Map<String, Any>,
    theme: Long
) {
    // The receiver has to deserialize this with a Gson-compatible mapping of SessionModel.
    putExtra("SESSION", gson.toJson(sessionModel))
    putExtra("SERVER_URL", fullUrl)
    putExtra("THEME", theme)
    // The name goes under both "process_name" and "PROCESS_NAME", so readers of either key find
    // it.
    putExtra("process_name", selectedApplication.applicationModel.name)
    Timber.i("SELECTED APP NAME: ${selectedApplication.applicationModel.name}")
    putExtra("PROCESS_NAME", selectedApplication.applicationModel.name)
    val legacyUserModel = buildLegacyUserModel(sessionModel)
    Timber.i("legacyUserModel: ${legacyUserModel}")
    // PackageUtils.USER_BUNDLE_KEY and APPLICATION_INFO_BUNDLE_KEY are plain vals, but their
    // values are fixed strings.
    putExtra(PackageUtils.USER_BUNDLE_KEY, gson.toJson(legacyUserModel))
    putExtra(PackageUtils.APPLICATION_INFO_BUNDLE_KEY, gson.toJson(compatibilityApplicationInfo))
    // The theme is stored twice: as a Long under THEME and as an Int here. toInt keeps only the
    // low 32 bits, so a theme above Int.MAX_VALUE arrives changed under this key.
    putExtra(PackageUtils.SELECTED_THEME_BUNDLE_KEY, theme.toInt())
}

/**
 * shortName repeats the user's name. The warehouse shortCode is null when configuracoesXmpp
 * is null.
 */
private fun buildLegacyUserModel(sessionModel: SessionModel): LegacyUserModel {
    val configuracoesXmpp = sessionModel.configuracoesXmpp
    // configuracoesXmpp is passed whole and also supplies the warehouse shortCode.
    return LegacyUserModel(
        id = sessionModel.user.id,
        name = sessionModel.user.name,
        shortName = sessionModel.user.name,
        sessionId = sessionModel.id,
        token = sessionModel.token,
        equipment = LegacyEquipmentModel(sessionModel.equipment),
        warehouse = LegacyWarehouseModel(
            id = sessionModel.warehouseId,
            shortCode = configuracoesXmpp?.codeUnb
        ),
        messagingConnection = MessagingConnectionLegacy(sessionModel.messagingConnection),
        xmppConfigurationModel = sessionModel.configuracoesXmpp,
        menu = LegacyMenuModel.build("root", sessionModel.user.processes),
        login = sessionModel.user.login
    )
}
