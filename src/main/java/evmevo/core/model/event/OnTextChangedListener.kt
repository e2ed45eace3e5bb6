/*
 * Leaves only onTextChanged to implement by giving TextWatcher's other two callbacks empty bodies.
 */
package evmevo.core.model.event

import android.text.Editable
import android.text.TextWatcher

interface OnTextChangedListener : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
    override fun afterTextChanged(s: Editable?) { }
}
