/*
 * Display helpers: dp2px scales by densityDpi/160 and rounds, so 8 dp at 320 dpi gives 16.0;
 * isThemeNight checks UiModeManager's night mode.
 */
package evmevo.core.util

import android.app.UiModeManager
import android.content.Context

fun Context.dp2px(dp: Float) =
    Math.round(dp * (this.resources.displayMetrics.densityDpi / 160f)).toFloat()

fun Context.isThemeNight() =
    (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).nightMode == UiModeManager.MODE_NIGHT_YES
