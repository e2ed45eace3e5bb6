/*
 * Pairs an application version string with an icon drawable that may be null.
 */
package evmevo.core.model

import android.graphics.drawable.Drawable

data class UnifiedApplicationInfoModel(val version: String, val icon: Drawable?)
