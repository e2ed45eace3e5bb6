/*
 * Debounces typing: each change drops the pending search and the listener's last request. Then,
 * for text of at least three characters, it notifies the listener and posts a search that runs 300
 * ms later unless another edit comes first.
 */
package evmevo.core.ui.autocompletetext

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

open class AutoCompleteTextWatcher(private val listener: OnWatchListener) : TextWatcher {

  private var mSearchRunnable: Runnable? = null
  /**
   * The no-argument Handler binds to the current thread's looper, so create this on a looper
   * thread.
   */
  private val mHandler: Handler = Handler()

  private val MIN_DELAY_SEARCH_SIZE = 3
  private val MIN_DELAY_SEARCH_TIME: Long = 300

  override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
    // Remove the old one
    mSearchRunnable?.let { mHandler.removeCallbacks(it) }

    // explicit cancel last request
    listener.cancelLastRequest()

    // Short text returns after cancelling, so a deleted query cancels any pending search.
    if (charSequence.toString().length < MIN_DELAY_SEARCH_SIZE) {
      return
    }

    // notify the listener before the delayed search is posted
    listener.onBeforeTextChanged()

    mSearchRunnable = Runnable {
      listener.onTextChanged(charSequence.toString())
    }.also { mHandler.postDelayed(it, MIN_DELAY_SEARCH_TIME) }
  }

  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

  }

  override fun afterTextChanged(s: Editable) {

  }
}
