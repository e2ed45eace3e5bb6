/*
 * Date helpers: addHours changes the receiver in place, newInstanceWithSeconds returns a new Date
 * built through a Calendar, and format takes its pattern from a string resource.
 */
package evmevo.core.util

import android.content.Context

import androidx.annotation.StringRes

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Mutates this Date, so every holder of the same instance sees the shifted time.
 */
fun Date.addHours(hours: Int) {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.HOUR_OF_DAY, hours)

    this.time = cal.time.time
}

fun Date.newInstanceWithSeconds(seconds: Int) = newCalendarContext(this) { add(Calendar.SECOND, seconds) }

/**
 * Applies the block to a Calendar set to the date and returns its time, leaving the input
 * unchanged.
 */
private fun newCalendarContext(date: Date, changeBlock: Calendar.() -> Unit) : Date {
    val instance = Calendar.getInstance()
    instance.time = date
    changeBlock(instance)
    return instance.time
}

fun Date.format(context: Context, @StringRes stringResId: Int): String {
    return SimpleDateFormat(context.getString(stringResId), Locale.getDefault()).format(this)
}
