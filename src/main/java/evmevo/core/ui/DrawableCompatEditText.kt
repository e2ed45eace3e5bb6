/*
 * Lets a layout give an AppCompat edit text compound drawables through the drawable…Compat
 * attributes of the DrawableCompatTextView styleable. The two constructors that take attributes
 * hand them to initAttrs, which reads the four drawables, applies them with their intrinsic bounds
 * and recycles the typed array. On API 21 and newer the typed array loads the drawables directly.
 * Below that only resource ids are read, and AppCompatResources.getDrawable loads them, which can
 * inflate vector drawables on those versions.
 */
package evmevo.core.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import evmevo.wms.ambev.R

internal class DrawableCompatEditText : AppCompatEditText {

    /**
     * No attribute set is passed here, so no compound drawables are applied.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    /**
     * A null attribute set does nothing at all. An unset attribute gives a null drawable, so that
     * side is cleared.
     */
    internal fun initAttrs(context: Context, attrs: AttributeSet?) {
        val drawableLeft: Drawable?
        val drawableTop: Drawable?
        val drawableRight: Drawable?
        val drawableBottom: Drawable?
        var a: TypedArray? = null

        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, R.styleable.DrawableCompatTextView)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawableLeft = a.getDrawable(R.styleable.DrawableCompatTextView_drawableLeftCompat)
                drawableRight = a.getDrawable(R.styleable.DrawableCompatTextView_drawableRightCompat)
                drawableBottom = a.getDrawable(R.styleable.DrawableCompatTextView_drawableBottomCompat)
                drawableTop = a.getDrawable(R.styleable.DrawableCompatTextView_drawableTopCompat)
            } else {
                // -1 marks an attribute with no resource. A reference that fails to resolve also
                // produces no drawable.
                val drawableLeftId = a.getResourceId(R.styleable.DrawableCompatTextView_drawableLeftCompat, -1)
                val drawableRightId = a.getResourceId(R.styleable.DrawableCompatTextView_drawableRightCompat, -1)
                val drawableBottomId = a.getResourceId(R.styleable.DrawableCompatTextView_drawableBottomCompat, -1)
                val drawableTopId = a.getResourceId(R.styleable.DrawableCompatTextView_drawableTopCompat, -1)
                drawableLeft = if (drawableLeftId != -1) AppCompatResources.getDrawable(context, drawableLeftId) else null
                drawableRight = if (drawableRightId != -1) AppCompatResources.getDrawable(context, drawableRightId) else null
                drawableBottom = if (drawableBottomId != -1) AppCompatResources.getDrawable(context, drawableBottomId) else null
                drawableTop = if (drawableTopId != -1) AppCompatResources.getDrawable(context, drawableTopId) else null
            }

            // The arguments go in left, top, right, bottom order, which differs from the order the
            // attributes were read in. Intrinsic bounds size each drawable to its own dimensions.
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom)
            // Recycled only after every value has been read. The typed array must not be used
            // afterwards.
            a.recycle()
        }
    }
}
