/*
 * Exposes an EquipmentModel's id, dual-fork flag and tag under the legacy JSON keys Id, DualFork
 * and IpsTagId.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

@Deprecated("Used on legacy projects")
data class LegacyEquipmentModel(
    private val equipmentModel: EquipmentModel?
) {
    /**
     * Copied once at construction; a null model leaves all three null.
     */
    @SerializedName("Id")
    private val id: String? = equipmentModel?.id

    @SerializedName("DualFork")
    private val dualFork: Boolean? = equipmentModel?.isDualFork

    @SerializedName("IpsTagId")
    private val ipsTagId: String? = equipmentModel?.tagId
}
