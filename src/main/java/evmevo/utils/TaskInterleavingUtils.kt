/*
 * Closes the activity with result code 5, returning a new intent that carries the incoming
 * intent's extras, if it has any.
 */
package evmevo.utils

import android.app.Activity
import android.content.Intent

object TaskInterleavingUtils {

    fun receiveFinishActivityEvent(finishEventIntent: Intent, activity: Activity) {
        val returnIntent = Intent()

        finishEventIntent.extras?.let {
            returnIntent.replaceExtras(it)
        }

        val resultCode = 5
        activity.setResult(resultCode, returnIntent)
        activity.finish()
    }
}
