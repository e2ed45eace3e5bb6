/*
 * Carries a warehouse id and short code mapped by Gson, either of which may be null.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

@Deprecated("Used on legacy projects")
data class LegacyWarehouseModel(
    @SerializedName("Id")
    val id: String?,
    @SerializedName("ShortCode")
    val shortCode: String?
)
