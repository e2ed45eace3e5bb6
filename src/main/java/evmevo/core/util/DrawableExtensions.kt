/*
 * Tints a drawable with setTint on Lollipop and later, or with a LightingColorFilter on older
 * versions, and returns the same drawable so calls can be chained.
 */
package evmevo.core.util

import android.graphics.LightingColorFilter
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.annotation.ColorInt

fun Drawable.setColor(@ColorInt color: Int): Drawable {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        this.setTint(color)
    else
        this.colorFilter = LightingColorFilter(color, color)
    return this
}
