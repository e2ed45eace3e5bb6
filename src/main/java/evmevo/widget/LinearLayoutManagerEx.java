/*
 * LinearLayoutManager whose vertical and horizontal scrolling can each be switched off at run
 * time; both start enabled. The flags are read and written under the object's lock.
 */
package evmevo.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearLayoutManagerEx extends LinearLayoutManager {
    private boolean scrollHorizontallyEnabled;
    private boolean scrollVerticallyEnabled;

    public LinearLayoutManagerEx(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        scrollHorizontallyEnabled = true;
        scrollVerticallyEnabled = true;
    }

    public synchronized void enableScrollVertically(boolean enable) {
        scrollVerticallyEnabled = enable;
    }

    public synchronized void enableScrollHorizontally(boolean enable) {
        scrollHorizontallyEnabled = enable;
    }

    public synchronized boolean isScrollVerticallyEnabled() {
        return scrollVerticallyEnabled;
    }

    public synchronized boolean isScrollHorizontallyEnabled() {
        return scrollHorizontallyEnabled;
    }

    /**
     * Scrolling is allowed only when the flag is on and the base class allows it for its
     * orientation, so turning a flag on never adds scrolling across the orientation.
     */
    @Override
    public boolean canScrollVertically() {
        return isScrollVerticallyEnabled() && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollHorizontallyEnabled() && super.canScrollHorizontally();
    }

}
