/*
 * Pairs an ApplicationModel with its icon, version and package name, each nullable; the secondary
 * constructor leaves all three null.
 */
package evmevo.core.model

import android.graphics.drawable.Drawable

data class InstalledApplicationModel(
    val applicationModel: ApplicationModel,
    val icon: Drawable?,
    val version: String?,
    val packageName: String?
) {
    constructor(applicationModel: ApplicationModel) : this(applicationModel, null, null, null) {}
}
