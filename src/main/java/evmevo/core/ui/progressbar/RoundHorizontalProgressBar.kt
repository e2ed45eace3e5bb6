/*
 * Rounded horizontal progress bar built from an inflated layout. The filled inner view is sized in
 * proportion to progress over max, and text views show the progress, the max and the whole-number
 * percentage. An optional vertical goal marker with a label can also be shown. The radius,
 * progress and max setters clamp their input and redraw at once. onSizeChanged records the width,
 * redraws, and 5 ms later redraws the fill and the goal marker. Every draw step finds child views
 * by id, so the layout must be inflated by setup before anything is drawn; in the layout editor
 * only a gray placeholder label is built.
 */
package evmevo.core.ui.progressbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import evmevo.core.util.dp2px
import evmevo.wms.ambev.R

/**
 * The constructor takes a non-null AttributeSet, so the view is created from XML or with explicit
 * attributes.
 */
class RoundHorizontalProgressBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Inset in pixels applied on all four sides of the background container; the fill's width and
     * corner radii both subtract it.
     */
    private var padding = 0
    /**
     * Width from the last onSizeChanged; it stays 0 until the first layout, so earlier fill widths
     * are computed against zero.
     */
    private var totalWidth = 0
    private var colorBackground = 0
    private var colorProgress = 0

    /**
     * Goal as a percent of container width, e.g. 75 puts the marker at three quarters; null hides
     * the marker and its label.
     */
    private var mGoalPercentage : Float? = null
    /**
     * When set, its result replaces the default goal label text.
     */
    private var mGoalTextAdapter : (() -> String)? = null

    /**
     * Negative values are ignored but both drawables are still redrawn. During setupStyleable this
     * runs before the colors and padding are read, so the first drawables use zero values until
     * onSizeChanged redraws them.
     */
    var radius = 0
        set(value) {
            if (value >= 0)
                field = value

            drawBackgroundProgress()
            drawPrimaryProgress()
        }

    /**
     * Clamps into 0..max, e.g. with max 100, 150 becomes 100 and -5 becomes 0; only the fill is
     * redrawn.
     */
    var progress = 0f
        set(value) {
            when {
                value < 0 -> field = 0f
                value > max -> field = max
                else -> field = value
            }

            drawPrimaryProgress()
        }

    /**
     * Lowering max below progress goes through the progress setter, which clamps and redraws,
     * before the goal marker and fill are redrawn here.
     */
    var max = 0f
        set(value) {
            if (value >= 0)
                field = value

            if (progress > max)
                progress = max

            drawGoalPercentageLine()
            drawPrimaryProgress()
        }

    /**
     * Radius and padding defaults are dp and are converted with dp2px; the max and progress
     * defaults are raw values.
     */
    companion object {
        private const val DEFAULT_BACKGROUND_PADDING = 0
        private const val DEFAULT_PROGRESS = 0
        private const val DEFAULT_MAX_PROGRESS = 100
        private const val DEFAULT_PROGRESS_RADIUS = 30
    }

    init {
        if (isInEditMode)
            previewLayout(context)
        else
            setup(context, attrs)
    }

    private fun previewLayout(context: Context) {
        gravity = Gravity.CENTER
        TextView(context).apply {
            layoutParams =
                    ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            text = this@RoundHorizontalProgressBar::class.java.simpleName
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.GRAY)
        }.also {
            addView(it)
        }
    }

    /**
     * Removing existing children first leaves only the inflated layout attached to this view.
     */
    fun setup(context: Context, attrs: AttributeSet) {
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.layout_round_corner_progress_bar, this, true)
        setupStyleable(context, attrs)
    }

    fun setupStyleable(context: Context, attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.RoundHorizontalProgressBar).also {
            radius = it.getDimension(R.styleable.RoundHorizontalProgressBar_rcRadius, context.dp2px(DEFAULT_PROGRESS_RADIUS.toFloat())).toInt()

            padding = it.getDimension(R.styleable.RoundHorizontalProgressBar_rcBackgroundPadding, context.dp2px(DEFAULT_BACKGROUND_PADDING.toFloat())).toInt()

            // Max must be read before progress, because the progress setter clamps to the current
            // max, which starts at 0; reversing the order would turn any XML progress into 0.
            max = it.getFloat(R.styleable.RoundHorizontalProgressBar_rcMax, DEFAULT_MAX_PROGRESS.toFloat())

            progress = it.getFloat(R.styleable.RoundHorizontalProgressBar_rcProgress, DEFAULT_PROGRESS.toFloat())

            colorBackground = it.getColor(R.styleable.RoundHorizontalProgressBar_rcBackgroundColor,
                    ContextCompat.getColor(context, R.color.round_corner_progress_bar_background_default))

            colorProgress = it.getColor(R.styleable.RoundHorizontalProgressBar_rcProgressColor,
                    ContextCompat.getColor(context, R.color.round_corner_progress_bar_progress_default))
        }.recycle()
    }

    /**
     * Rebuilds the fill drawable and sets its width and the three text values. The corner radius
     * is radius minus half the padding by integer division, e.g. radius 30 and padding 5 give 28,
     * so the fill's curve sits inside the background's.
     */
    private fun drawProgress(max: Float,
                             progress: Float,
                             totalWidth: Float,
                             radius: Int,
                             padding: Int) {

        createGradientDrawable(colorProgress).also {
            it.cornerRadii = floatArrayOf(
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat()
            )
        }.also {
            findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarProgress).background = it
        }

        findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarProgress).layoutParams.also {
            // This equals usable width times progress over max, e.g. width 500, padding 10, max
            // 100, progress 40 gives 480 / 2.5 = 192. Progress 0 divides by Infinity and yields 0.
            it.width = ((totalWidth - (padding * 2)) / (max / progress)).toInt()
        }.also {
            findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarProgress).layoutParams = it
        }

        findViewById<TextView>(R.id.tvRoundHorizontalProgressBarProgress).text = progress.toInt().toString()

        findViewById<TextView>(R.id.tvRoundHorizontalProgressBarMax).text = max.toInt().toString()

        ((progress * 100) / max).toInt().toString().also {
            findViewById<TextView>(R.id.tvRoundHorizontalProgressBarProgressPercentage).text = it
        }
    }

    /**
     * The background and padding are applied at once. The fill and goal marker are drawn again
     * after a 5 ms delay, when child widths read by the goal marker may have been updated.
     */
    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)

        if (!isInEditMode) {
            totalWidth = newWidth
            drawAll()
            postDelayed({
                drawPrimaryProgress()
                drawGoalPercentageLine()
            }, 5)
        }
    }

    /**
     * Only the background drawable and padding; the fill and goal marker have their own redraw
     * paths.
     */
    private fun drawAll() {
        drawBackgroundProgress()
        drawPadding()
    }

    private fun drawBackgroundProgress() {
        createGradientDrawable(colorBackground).also {
            it.cornerRadii = floatArrayOf(
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat(),
                    (radius - (padding / 2)).toFloat()
            )
        }.also {
            findViewById<RelativeLayout>(R.id.llRoundHorizontalProgressBarBackground).background = it
        }
    }

    private fun createGradientDrawable(color: Int): GradientDrawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
        }

    private fun drawPrimaryProgress() {
        drawProgress(max, progress, totalWidth.toFloat(), radius, padding)
    }

    private fun drawPadding() {
        findViewById<RelativeLayout>(R.id.llRoundHorizontalProgressBarBackground).setPadding(padding, padding, padding, padding)
    }

    fun setProgressBackgroundColor(color: Int) {
        colorBackground = color
        drawBackgroundProgress()
    }

    fun getProgressBackgroundColor(): Int {
        return colorBackground
    }

    fun setProgressColor(color: Int) {
        colorProgress = color
        drawPrimaryProgress()
    }

    fun getProgressColor(): Int {
        return colorProgress
    }

    fun setGoalPercentage(goalPercentage : Float?) {
        mGoalPercentage = goalPercentage
        drawGoalPercentageLine()
    }

    /**
     * Hides the marker and label first, so a null goal leaves them hidden.
     */
    private fun drawGoalPercentageLine() {
        findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarGoalLine).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvRoundHorizontalProgressBarGoal).visibility = View.INVISIBLE

        if (mGoalPercentage != null) {
            val goalPercentage = mGoalPercentage as Float
            findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarGoalLine).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRoundHorizontalProgressBarGoal).visibility = View.VISIBLE

            // Offset from the container's start, e.g. a 400 px container with goal 75 gives 300.
            // If the marker would overflow, it is pinned so its end meets the container's end,
            // e.g. a 4 px marker at goal 100 gets 396.
            val goalMarginStart = findViewById<RelativeLayout>(R.id.rlRoundHorizontalProgressBarContainer).width * (goalPercentage / 100)
            val finalMargin = if ((goalMarginStart + findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarGoalLine).width > findViewById<RelativeLayout>(R.id.rlRoundHorizontalProgressBarContainer).width)) {
                (findViewById<RelativeLayout>(R.id.rlRoundHorizontalProgressBarContainer).width - findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarGoalLine).width).toFloat()
            } else {
                goalMarginStart
            }

            (findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarGoalLine).layoutParams as RelativeLayout.LayoutParams).also {
                it.marginStart = finalMargin.toInt()
            }.also {
                findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarGoalLine).layoutParams = it
            }

            // Without an adapter the label is the goal string, the raw float value and the percent
            // symbol.
            var text : String = mGoalTextAdapter?.invoke() ?: "${context.getString(R.string.goal)}: $goalPercentage${context.getString(R.string.percentage_symbol)}"


            findViewById<TextView>(R.id.tvRoundHorizontalProgressBarGoal).text = text

            (findViewById<TextView>(R.id.tvRoundHorizontalProgressBarGoal).layoutParams as RelativeLayout.LayoutParams).also { layoutGoalParams ->

                if (goalPercentage > 50f) {
                    // Above 50 the label is aligned to the marker's end and extends toward the
                    // start. At or below 50 it sits after the marker. Each branch removes the
                    // other branch's rule and zeroes its margin, because the same layout params
                    // are reused on every call.
                    layoutGoalParams.addRule(RelativeLayout.ALIGN_END, findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarGoalLine).id)
                    layoutGoalParams.marginEnd = context.dp2px(4f).toInt()
                    layoutGoalParams.removeRule(RelativeLayout.END_OF)
                    layoutGoalParams.marginStart = 0

                } else {
                    layoutGoalParams.addRule(RelativeLayout.END_OF, findViewById<LinearLayout>(R.id.llRoundHorizontalProgressBarGoalLine).id)
                    layoutGoalParams.marginStart = context.dp2px(4f).toInt()
                    layoutGoalParams.removeRule(RelativeLayout.ALIGN_END)
                    layoutGoalParams.marginEnd = 0
                }
            }.also {
                findViewById<TextView>(R.id.tvRoundHorizontalProgressBarGoal).layoutParams = it
            }
        }
    }

    /**
     * The new text appears only on the next goal redraw, triggered by setGoalPercentage, a max
     * change or a resize.
     */
    fun setGoalTextAdapter(adapter : () -> String) {
        mGoalTextAdapter = adapter
    }

    /**
     * Every invalidate also reapplies the background drawable and padding.
     */
    override fun invalidate() {
        super.invalidate()
        drawAll()
    }
}
