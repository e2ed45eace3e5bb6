/*
 * Draws one star as two stacked ImageViews, a filled image underneath and an empty image on top,
 * and shows only one of them by setting ClipDrawable levels. CustomRatingBar supplies both
 * drawables and calls setFilled or setEmpty on each tap.
 */
package evmevo.core.ui.ratingbar

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

class RatingBarStarView(context: Context) : FrameLayout(context) {

    /**
     * Built lazily on first access in init; the filled view is added first, so it sits below the
     * empty view.
     */
    private val mFilledView: ImageView by lazy { initImageView() }
    private val mEmptyView: ImageView by lazy { initImageView() }

    var isFilled: Boolean = false

    init {
        addView(mFilledView)
        addView(mEmptyView)
        setEmpty()
    }

    private fun initImageView(): ImageView {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
        }
    }

    fun setFilledDrawable(drawable: Drawable) {
        // newDrawable gives this star its own instance of the shared drawable; without a constant
        // state the method returns and the view stays without an image.
        val fillDrawable = drawable.constantState?.newDrawable() ?: return
        val filledClipDrawable = ClipDrawable(fillDrawable, Gravity.CENTER, ClipDrawable.HORIZONTAL)
        mFilledView.setImageDrawable(filledClipDrawable)
    }

    fun setEmptyDrawable(drawable: Drawable) {
        val emptyDrawable = drawable.constantState?.newDrawable() ?: return
        val emptyClipDrawable = ClipDrawable(emptyDrawable, Gravity.CENTER, ClipDrawable.HORIZONTAL)
        mEmptyView.setImageDrawable(emptyClipDrawable)
    }

    fun setFilled() {
        isFilled = true
        // Level 10000 shows the whole clipped drawable and 0 hides it.
        mFilledView.setImageLevel(10000)
        mEmptyView.setImageLevel(0)
    }

    fun setEmpty() {
        isFilled = false
        mFilledView.setImageLevel(0)
        mEmptyView.setImageLevel(10000)
    }
}
