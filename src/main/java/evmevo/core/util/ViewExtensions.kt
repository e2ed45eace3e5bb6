/*
 * Hide a view: setVisibility keeps its layout space, setDisplay frees it.
 */
package evmevo.core.util

import android.view.View

fun View.setVisibility(visible: Boolean) {
    visibility = if (visible)
        View.VISIBLE
    else
        View.INVISIBLE
}

fun View.setDisplay(visible: Boolean) {
    visibility = if (visible)
        View.VISIBLE
    else
        View.GONE
}
