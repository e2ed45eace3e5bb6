/*
 * Receives the debounced search text and the pre-search and cancel signals.
 */
package evmevo.core.ui.autocompletetext

interface OnWatchListener {

  fun onTextChanged(text: String)

  fun onBeforeTextChanged()

  fun cancelLastRequest()

}
