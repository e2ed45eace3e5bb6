/*
 * RecyclerView holder that keeps the wrapped view under its own type, so callers get V back
 * without casting.
 */
package evmevo.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {
    private final V view;

    public ViewWrapper(V view) {
        super(view);
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
