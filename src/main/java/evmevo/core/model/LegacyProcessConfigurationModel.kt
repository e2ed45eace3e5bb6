/*
 * Legacy Configuration object carrying only the application's useRTLS flag.
 */
package evmevo.core.model

@Deprecated("Used on legacy projects")
data class LegacyProcessConfigurationModel(val useRTLS: Boolean)
