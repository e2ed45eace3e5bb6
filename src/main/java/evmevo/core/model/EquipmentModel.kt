/*
 * Equipment record for Gson; tagId, isDualFork and equipmentType are read and written under
 * differently named JSON keys.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

data class EquipmentModel(
    @SerializedName("id") val id: String,
    @SerializedName("rtlsTagId") var tagId: String,
    @SerializedName("dualFork") val isDualFork: Boolean,
    @SerializedName("type") val equipmentType: EquipmentType
)
