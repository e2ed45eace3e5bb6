package evmevo.core.ui.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import evmevo.wms.ambev.R

/**
 * A value field between an up and a down arrow. The layout is inflated here, so subclasses can
 * look up its views from their own init.
 */
open class BasePicker(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.base_picker, this)
    }
}
