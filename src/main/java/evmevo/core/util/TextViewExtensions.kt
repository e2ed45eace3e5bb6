/*
 * Shows a string resource with an underline spanning the whole string.
 */
package evmevo.core.util

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.StringRes

fun TextView.setTextUnderlined(@StringRes messageResId: Int) {
    val underlinedString = SpannableString(context.getString(messageResId))
    underlinedString.setSpan(UnderlineSpan(), 0, underlinedString.length, 0)
    text = underlinedString
}
