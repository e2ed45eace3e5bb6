/*
 * Provides a status panel for list requests that inflates one layout holding a progress bar, a
 * message text view and an error block with a retry button. Each show or hide method goes through
 * toggleGridStatus, which sets the visibility of those three views and also sets this view's own
 * height. Message text can be set ahead of time, and showEmptyMessage applies the stored resource
 * when it is called.
 */
package evmevo.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import evmevo.core.util.setVisibility
import evmevo.wms.ambev.R
import timber.log.Timber

class RequestViewStatus(
    context: Context?,
    attrs: AttributeSet?
) : FrameLayout(context!!, attrs) {

    var emptyMessageSubtitleResId = R.string.no_records_on_query
    /**
     * Runs after the empty text is set, so it can override that text or restyle the view.
     */
    var emptyViewBinder: ((view: View) -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.request_view_status, this)
    }

    fun showLoadingMessage() {
        // The loading state shows the message view next to the progress bar, so text set by
        // setLoadingMessageText appears there.
        toggleGridStatus(true, true, false, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun showErrorMessage() {
        toggleGridStatus(false, false, true, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun showEmptyMessage() {
        findViewById<TextView>(R.id.vsGridStatusEmptyList).setText(emptyMessageSubtitleResId)
        emptyViewBinder?.invoke(findViewById(R.id.vsGridStatusEmptyList))
        toggleGridStatus(false, true, false, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Only the progress bar is shown, and the height defaults to wrapping it.
     */
    fun showLoading(loadingHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
        toggleGridStatus(true, false, false, loadingHeight)
    }

    fun hide() {
        // A height of 0 collapses the panel without changing its own visibility.
        toggleGridStatus(false, false, false, 0)
    }

    private fun toggleGridStatus(showLoading: Boolean, showMessage: Boolean, showError: Boolean, gridStatusHeight: Int) {
        findViewById<ProgressBar>(R.id.pbGridStatusLoading).setVisibility(showLoading)
        findViewById<TextView>(R.id.vsGridStatusEmptyList).setVisibility(showMessage)
        findViewById<LinearLayout>(R.id.llGridStatusError).setVisibility(showError)

        // Layout params must already exist, from a parent or from inflation, or this throws.
        // Assigning them back makes the new height take effect.
        val layoutParams = this.layoutParams
        layoutParams.height = gridStatusHeight
        this.layoutParams = layoutParams
    }

    fun setOnTryAgainClickListener(onTryAgainClickListener: () -> Unit) {
        findViewById<Button>(R.id.btGridStatusRetry).setOnClickListener { onTryAgainClickListener() }
    }

    fun setErrorMessageText(errorMessage: String) {
        try {
            // Any failure is logged and then rethrown as a plain Exception.
            findViewById<TextView>(R.id.tvGridStatusErrorMessage)?.let { textView -> textView.text = errorMessage }
        } catch (e: Exception) {
            Timber.e(e)
            throw Exception("This method is not supported to customEmptyView")
        }
    }

    fun setLoadingMessageText(loadingMessage: String?) {
        // This writes into the same view as the empty message, so a later showEmptyMessage
        // replaces the text.
        findViewById<TextView>(R.id.vsGridStatusEmptyList)?.let { textView ->
            textView.text = loadingMessage
        }
    }

    fun setEmptyMessageText(emptyMessageId: Int) {
        // Shown by the next showEmptyMessage.
        emptyMessageSubtitleResId = emptyMessageId
    }

    fun hideLoadingIndicator() {
        // INVISIBLE keeps the bar's space, unlike the height collapse in hide.
        if (findViewById<ProgressBar>(R.id.pbGridStatusLoading).visibility == View.VISIBLE) {
            findViewById<ProgressBar>(R.id.pbGridStatusLoading).visibility = View.INVISIBLE
        }
    }
}
