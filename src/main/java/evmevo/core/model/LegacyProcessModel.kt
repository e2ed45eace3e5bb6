/*
 * Maps an ApplicationModel to legacy JSON keys: name as Name, title as Description, useRTLS nested
 * under Configuration.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

@Deprecated("Used on legacy projects")
data class LegacyProcessModel(val applicationModel: ApplicationModel) {
    /**
     * useTaskInterleaving is not carried into the legacy form.
     */
    @SerializedName("Name")
    private val name: String = applicationModel.name

    @SerializedName("Description")
    private val description: String = applicationModel.title

    @SerializedName("Configuration")
    private val legacyProcessConfigurationModel: LegacyProcessConfigurationModel =
        LegacyProcessConfigurationModel(applicationModel.useRTLS)
}
