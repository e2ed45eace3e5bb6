/*
 * Lets a layout give an AppCompat text view compound drawables through its drawable…Compat
 * styleable attributes. XML constructors route the attributes into initAttrs, which resolves one
 * drawable per side and sets all four at once. How each drawable is resolved depends on the API
 * level: the typed array inflates it on API 21 and newer, while older versions go through resource
 * ids and AppCompatResources, which can handle vector drawables there.
 */
package evmevo.core.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import evmevo.wms.ambev.R

class DrawableCompatTextView : AppCompatTextView {

    /**
     * Code-created instances skip initAttrs and start with no compound drawables.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    /**
     * Nothing happens when attrs is null. When attrs is present, any side whose attribute is
     * missing is set to null, which clears a drawable set earlier on that side.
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
                // A missing attribute returns the -1 default, and that side stays null.
                val drawableLeftId = a.getResourceId(R.styleable.DrawableCompatTextView_drawableLeftCompat, -1)
                val drawableRightId = a.getResourceId(R.styleable.DrawableCompatTextView_drawableRightCompat, -1)
                val drawableBottomId = a.getResourceId(R.styleable.DrawableCompatTextView_drawableBottomCompat, -1)
                val drawableTopId = a.getResourceId(R.styleable.DrawableCompatTextView_drawableTopCompat, -1)
                drawableLeft = if (drawableLeftId != -1) AppCompatResources.getDrawable(context, drawableLeftId) else null
                drawableRight = if (drawableRightId != -1) AppCompatResources.getDrawable(context, drawableRightId) else null
                drawableBottom = if (drawableBottomId != -1) AppCompatResources.getDrawable(context, drawableBottomId) else null
                drawableTop = if (drawableTopId != -1) AppCompatResources.getDrawable(context, drawableTopId) else null
            }

            // The call takes its drawables in left, top, right, bottom order. Each drawable keeps
            // its intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom)
            // The typed array is returned to the pool after all four reads are done.
            a.recycle()
        }
    }
}
