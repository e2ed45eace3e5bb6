/*
 * RelativeLayout that can be shifted by a fraction of its own size: setYFraction and setXFraction
 * set the translation to height or width times the fraction, so a height of 400 and a fraction of
 * -0.5 give translationY -200. When the size is still zero before layout, the fraction is stored
 * and applied later by a one-time pre-draw listener.
 */
package evmevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class RelativeLayoutEx extends RelativeLayout {

    private float yFraction;
    private float xFraction;
    private ViewTreeObserver.OnPreDrawListener yPreDrawListener = null;
    private ViewTreeObserver.OnPreDrawListener xPreDrawListener = null;
    public RelativeLayoutEx(Context context) {
        super(context);
    }

    public RelativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RelativeLayoutEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public RelativeLayoutEx setYFraction(float fraction) {
        this.yFraction = fraction;
        if (getHeight() == 0) {
            // Only one pending listener exists per axis; repeated calls before layout just update
            // yFraction, and the listener applies the last value stored.
            if (yPreDrawListener == null) {
                yPreDrawListener = () -> {
                    // The listener removes itself and clears the field before reapplying, so if
                    // the height is still zero the call can register a fresh one; returning true
                    // lets the draw go ahead.
                    getViewTreeObserver().removeOnPreDrawListener(yPreDrawListener);
                    yPreDrawListener = null;
                    setYFraction(this.yFraction);
                    return true;
                };
                getViewTreeObserver().addOnPreDrawListener(yPreDrawListener);
            }

            return this;
        }

        float translationY = getHeight() * fraction;
        setTranslationY(translationY);
        return this;
    }

    public float getYFraction() {
        return this.yFraction;
    }

    public RelativeLayoutEx setXFraction(float fraction) {
        this.xFraction = fraction;
        if (getWidth() == 0) {
            if (xPreDrawListener == null) {
                xPreDrawListener = () -> {
                    getViewTreeObserver().removeOnPreDrawListener(xPreDrawListener);
                    xPreDrawListener = null;
                    setXFraction(this.xFraction);
                    return true;
                };
                getViewTreeObserver().addOnPreDrawListener(xPreDrawListener);
            }

            return this;
        }
        float translationX = getWidth() * fraction;
        setTranslationX(translationX);
        return this;
    }

    public float getXFraction() {
        return this.xFraction;
    }

}
