/*
 * Draws a TextView's text turned a quarter turn, reading downward unless the XML gravity asks for
 * bottom, in which case it reads upward and is kept at the top.
 */
package evmevo.core.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class VerticalTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

  internal val topDown: Boolean

  init {
    val gravity = gravity
    // Bottom gravity picks the upward rotation and is swapped for top, keeping the horizontal
    // part.
    if (Gravity.isVertical(gravity) && gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) {
      setGravity(gravity and Gravity.HORIZONTAL_GRAVITY_MASK or Gravity.TOP)
      topDown = false
    } else {
      topDown = true
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Measuring with swapped specs lays the text out as if horizontal; swapping the result back
    // gives the tall shape.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec)
    setMeasuredDimension(measuredHeight, measuredWidth)
  }

  override fun onDraw(canvas: Canvas) {
    // The base onDraw is skipped, so the paint takes the current text colour here.
    paint.color = currentTextColor
    if (topDown) {
      canvas.translate(width.toFloat(), 0f)
      canvas.rotate(90f)
    } else {
      canvas.translate(0f, height.toFloat())
      canvas.rotate(-90f)
    }

    canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
    layout.draw(canvas)
  }
}
