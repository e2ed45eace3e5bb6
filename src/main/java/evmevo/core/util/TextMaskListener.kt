/*
 * Reformats an EditText's contents against a mask as the user types. Each change is stripped of
 * separators and, when it grew, reformatted through Utils. It is then written back. The isUpdating
 * flag makes the echo of that setText skip formatting and only record the unmasked text in old.
 */
package evmevo.core.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TextMaskListener(private val mMask: String, private val mEditText: EditText) : TextWatcher {

    private var isUpdating = false
    /**
     * Unmasked text from the last write, compared to tell typing from deleting.
     */
    private var old = ""

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val str = Utils.unmask(s.toString())
        // The setText below re-enters this callback, and this branch ends that loop.
        if (isUpdating) {
            old = str
            isUpdating = false
            return
        }
        // Only apply the mask while text is being added, so deletions are left untouched
        val mask = if (str.length > old.length) {
            Utils.mask(mMask, str)
        } else {
            s.toString()
        }
        isUpdating = true
        mEditText.setText(mask)
        mEditText.setSelection(mask.length)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable) {
    }

    object Utils {

        /**
         * Removes only dots, hyphens, slashes and parentheses; spaces and other characters stay.
         */
        fun unmask(s: String): String {
            return s.replace("[.]".toRegex(), "")
                .replace("[-]".toRegex(), "")
                .replace("[/]".toRegex(), "")
                .replace("[(]".toRegex(), "")
                .replace("[)]".toRegex(), "")
        }

        /**
         * Each '#' takes the next text character and other mask characters are copied. For
         * example, "##/##" with "1234" gives "12/34", and with "12" gives "12/" because reading
         * past the end throws.
         */
        fun mask(format: String, text: String): String {
            var output = ""
            var i = 0
            for (m in format.toCharArray()) {
                if (m != '#') {
                    output += m
                    continue
                }
                try {
                    output += text[i]
                } catch (e: Exception) {
                    break
                }

                i++
            }
            return output
        }
    }
}
