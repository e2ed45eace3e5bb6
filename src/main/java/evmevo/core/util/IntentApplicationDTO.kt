/*
 * Groups the session, the chosen installed application, the full URL, a compatibility info map,
 * the theme and the accessibility flag into one immutable value.
 */
package evmevo.core.util

import evmevo.core.model.InstalledApplicationModel
import evmevo.core.model.SessionModel

data class IntentApplicationDTO(
    val sessionModel: SessionModel,
    val selectedApplication: InstalledApplicationModel,
    val fullUrl: String,
    val compatibilityApplicationInfo: Map<String, Any>,
    val theme: Long,
    val useAccessibility: Boolean
)
