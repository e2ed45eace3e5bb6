package evmevo.core.ui.picker

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageView
import evmevo.wms.ambev.R

/**
 * Picks one of a list of values with the arrows; the field shows the text of the current value.
 */
class GenericPicker(context: Context, attrs: AttributeSet) : BasePicker(context, attrs) {

    class GenericPickerValue(val model: Any?, val text: String)

    private var mValues: List<GenericPickerValue> = listOf()

    var valueIndex = 0
        set(index) {
            field = index
            showValue()
        }

    val value: GenericPickerValue?
        get() = mValues.getOrNull(valueIndex)

    init {
        // The field only shows the text: it is not typed in, and its text is not saved as state.
        findViewById<EditText>(R.id.etNumberPickerValue).isFocusable = false
        findViewById<EditText>(R.id.etNumberPickerValue).isSaveEnabled = false

        findViewById<ImageView>(R.id.ivNumberPickerArrowUp).setOnClickListener {
            if (valueIndex < mValues.size - 1)
                valueIndex++
        }

        findViewById<ImageView>(R.id.ivNumberPickerArrowDown).setOnClickListener {
            if (valueIndex > 0)
                valueIndex--
        }
    }

    fun setValues(values: List<GenericPickerValue>) {
        mValues = values
        showValue()
    }

    private fun showValue() {
        findViewById<EditText>(R.id.etNumberPickerValue).setText(value?.text ?: "")
    }
}
