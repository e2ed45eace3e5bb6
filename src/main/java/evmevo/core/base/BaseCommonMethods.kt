/*
 * Default-implemented helpers that screens mix in for dialogs, keyboard control and error text.
 * getErrorMessage maps an ErrorMessageModel to user text, preferring the model's own message
 * unless the status is a connection timeout. showDefaultErrorMessage wraps that text in a dialog
 * themed from the system night mode. Every method takes its Context as a parameter, so
 * implementers hold no state for it.
 */
package evmevo.core.base

import android.app.UiModeManager
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import evmevo.core.event.TryAgain
import evmevo.core.model.ErrorMessageModel
import evmevo.core.model.ErrorStatusValues
import evmevo.wms.ambev.R
import timber.log.Timber

interface BaseCommonMethods {

    /**
     * Get a loading dialog based on the provided attributes
     * @param context - context to provide the dialog to
     * @param title - text to set on the title's TextView
     */
    fun buildLoadingDialog(context: Context, title: String): MaterialDialog {

        // The loading dialog cannot be cancelled, so back presses and outside taps leave it open;
        // callers must dismiss it themselves.
        val dialog = MaterialDialog.Builder(context)
                .customView(R.layout.loading_dialog_view, false)
                .cancelable(false)
                .build()

        val customView: View? = dialog.customView

        // The ?. chain leaves the title unset when there is no custom view or the layout has no
        // tvTitle.
        val titleView: TextView? = customView?.findViewById(R.id.tvTitle)
        titleView?.text = title

        return dialog
    }

    fun closeKeyboard(context: Context, field: EditText) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The field's window token selects the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(field.windowToken, 0)
    }

    fun getConnectionTimeoutErrorMessage(
            context: Context,
            errorMessageModel: ErrorMessageModel
    ): String {

        val message: String

        // The model's message fills the format placeholder of the connectivity string; without a
        // message, the plain connectivity text is used.
        message = if (errorMessageModel.message != null)
            String.format(context.getString(R.string.error_connectivity_problem_with_ipport), errorMessageModel.message)
        else
            context.getString(R.string.error_connectivity_problem)

        return message
    }

    fun getErrorMessage(context: Context, errorMessageModel: ErrorMessageModel, defaultMessage: Int): String {

        // The exception is logged on every call, even when the model's own message is returned.
        Timber.e(errorMessageModel.exception, "The request returned an error")

        // a connection timeout always uses its own message
        return if (errorMessageModel.message != null
                && errorMessageModel.errorStatus != ErrorStatusValues.CONNECTION_TIMEOUT)
            errorMessageModel.message!!
        else
            when (errorMessageModel.errorStatus) {
                // Unavailable and not-found share one text; any status not listed here falls back
                // to the caller's defaultMessage resource id.
                ErrorStatusValues.SERVICE_UNAVAILABLE, ErrorStatusValues.SERVICE_NOT_FOUND -> context.getString(R.string.error_service_not_found)
                ErrorStatusValues.NO_CONNECTION -> context.getString(R.string.error_not_connected)
                // A timeout always lands here, even with a message, which then fills the timeout
                // format string.
                ErrorStatusValues.CONNECTION_TIMEOUT -> getConnectionTimeoutErrorMessage(context, errorMessageModel)
                ErrorStatusValues.BAD_REQUEST -> context.getString(R.string.error_bad_request)
                ErrorStatusValues.INTERNAL_SERVER_ERROR -> context.getString(R.string.error_internal_server)
                ErrorStatusValues.HANDSHAKE -> context.getString(R.string.error_handshake_message)
                else -> context.getString(defaultMessage)
            }
    }

    fun openKeyboard(context: Context, field: EditText) {

        // Posted so the focus request and the forced keyboard run after the work already queued
        // for the view.
        field.post {
            field.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    fun showDefaultErrorMessage(
            context: Context,
            errorMessageModel: ErrorMessageModel,
            tryAgain: TryAgain?
    ): MaterialDialog {

        val uiModeManager: UiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

        // DARK is used only for MODE_NIGHT_YES; no, auto or any other mode gives LIGHT.
        val theme: Theme = if (uiModeManager.nightMode == UiModeManager.MODE_NIGHT_YES) {
            Theme.DARK
        } else {
            Theme.LIGHT
        }

        // error_generic_message is the fallback for any status that getErrorMessage does not map.
        val errorMessage: String = this.getErrorMessage(context, errorMessageModel, R.string.error_generic_message)

        val builder = MaterialDialog.Builder(context)
                .positiveText(R.string.close)
                .title(R.string.error)
                .content(errorMessage)
                .theme(theme)

        // if the try again is not null, so we must add these buttons
        if (tryAgain != null) {

            // With a retry callback, the positive button is relabelled to try again, a back button
            // calling no() is added, and cancelling is disabled so one callback always runs.
            builder.positiveText(context.getString(R.string.try_again))
                    .onPositive { _, _ -> tryAgain.yes() }
                    .negativeText(context.getString(R.string.back))
                    .onNegative { _, _ -> tryAgain.no() }
                    .cancelable(false)
        }

        // show() displays the dialog and returns it so callers can dismiss it later.
        return builder.show()
    }

}
