/*
 * Builds a horizontal row of star views from XML attributes and turns taps on them into an integer
 * rating. The init block reads the star count, colors, icons, sizes and padding, then init()
 * creates one RatingBarStarView per star, all sharing one set of layout params. Each star's click
 * handler has handleStarClick fill or empty every star, derives the rating from the clicked star's
 * new state, stores it in value and passes it to onValueChangedListener.
 */
package evmevo.core.ui.ratingbar

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import evmevo.core.util.setColor
import evmevo.wms.ambev.R

class CustomRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Sentinel default for getDimensionPixelSize when starWidth or starHeight is absent;
         * init() turns it into a WRAP_CONTENT width or a MATCH_PARENT height.
         */
        const val NULL_SIZE = -10
    }

    private val mStarViewList = mutableListOf<RatingBarStarView>()

    private val numberOfStars: Int
    private val outlineStarColor: Int
    private val filledStarColor: Int
    private val outlineStarDrawable: Drawable
    private val filledStarDrawable: Drawable
    private val mStarWidth: Int
    private val mStarHeight: Int
    private val mStarPadding: Int

    var onValueChangedListener: ((Int) -> Unit)? = null

    /**
     * Null until the first tap sets it; it has no custom setter, so assigning it does not change
     * which stars are filled.
     */
    var value: Int? = null

    init {
        orientation = HORIZONTAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar)
        numberOfStars = typedArray.getInt(R.styleable.CustomRatingBar_starLength, 5)
        outlineStarColor = typedArray.getColor(
            R.styleable.CustomRatingBar_outlineIconColor,
            context.resources.getColor(android.R.color.black)
        )
        filledStarColor = typedArray.getColor(
            R.styleable.CustomRatingBar_filledIconColor,
            context.resources.getColor(android.R.color.black)
        )

        outlineStarDrawable = typedArray.getDrawableCompat(
            R.styleable.CustomRatingBar_outlineIcon,
            R.drawable.star_outline,
            outlineStarColor
        )

        filledStarDrawable = typedArray.getDrawableCompat(
            R.styleable.CustomRatingBar_filledIcon,
            R.drawable.star,
            filledStarColor
        )

        mStarWidth = typedArray.getDimensionPixelSize(R.styleable.CustomRatingBar_starWidth, NULL_SIZE)
        mStarHeight = typedArray.getDimensionPixelSize(R.styleable.CustomRatingBar_starHeight, NULL_SIZE)
        mStarPadding = typedArray.getDimensionPixelSize(R.styleable.CustomRatingBar_starPadding, 0)

        // Recycle only after every attribute is read; init() runs last because it reads the star
        // fields assigned above.
        typedArray.recycle()
        init()
    }

    private fun init() {
        val layoutParams = LayoutParams(
            if (mStarWidth == NULL_SIZE) LayoutParams.WRAP_CONTENT else mStarWidth,
            if (mStarHeight == NULL_SIZE) LayoutParams.MATCH_PARENT else mStarHeight,
            1f
        )

        (0 until numberOfStars).forEach { index ->
            initStarView(index).also {
                mStarViewList.add(it)
                addView(it, layoutParams)
            }
        }
    }

    private fun initStarView(index: Int): RatingBarStarView {
        return RatingBarStarView(context)
            .apply {
                setPadding(mStarPadding, mStarPadding, mStarPadding, mStarPadding)
                setEmptyDrawable(outlineStarDrawable)
                setFilledDrawable(filledStarDrawable)
                setOnClickListener {
                    if (!this@CustomRatingBar.isEnabled) return@setOnClickListener
                    // Captured before the loop, because the loop changes the clicked star's state.
                    val isClickedStarSelected = mStarViewList[index].isFilled

                    mStarViewList.forEachIndexed { i, ratingBarStarView ->
                        handleStarClick(index, i, ratingBarStarView, isClickedStarSelected)
                    }

                    // Star 0 never empties, so the result is at least 1. With five stars and stars
                    // 0 to 2 filled, tapping index 2 empties it and gives 2 + 0 = 2, while tapping
                    // empty index 3 gives 3 + 1 = 4.
                    val selection = index + if (mStarViewList[index].isFilled) 1 else 0
                    value = selection
                    onValueChangedListener?.invoke(selection)
                }
            }
    }

    private fun handleStarClick(
        clickedStarIndex: Int,
        currentStarViewIndex: Int,
        ratingBarStarView: RatingBarStarView,
        clickedStarSelected: Boolean
    ) {
        // Stars after the clicked one always empty, and the clicked star also empties if it was
        // filled, so tapping a filled star lowers the rating by one; index 0 is exempt and always
        // ends up filled.
        val shouldSetEmpty = currentStarViewIndex != 0 &&
                (clickedStarSelected && currentStarViewIndex >= clickedStarIndex ||
                        !clickedStarSelected && currentStarViewIndex > clickedStarIndex)

        if (shouldSetEmpty) {
            ratingBarStarView.setEmpty()
        } else {
            ratingBarStarView.setFilled()
        }
    }

    private fun TypedArray.getDrawableCompat(styleableId: Int, defaultResourceId: Int, color: Int): Drawable {
        val resourceId = getResourceId(styleableId, defaultResourceId)
        // Loads the attribute's resource or the default star and passes it with the color to
        // setColor; a null drawable throws here.
        return AppCompatResources.getDrawable(context, resourceId)!!.also {
            it.setColor(color)
        }
    }
}
