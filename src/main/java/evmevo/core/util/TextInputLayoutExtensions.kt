/*
 * Sets or clears an input layout's error; null hides the error area entirely.
 */
package evmevo.core.util

import com.google.android.material.textfield.TextInputLayout

fun TextInputLayout.toggleErrorMessage(errorMessage: String? = null) {
    this.error = errorMessage
    this.isErrorEnabled = errorMessage != null
}
