/*
 * Holds the child views of one stall layout, looked up once by id from a container view so callers
 * can reach them through final fields.
 */
package evmevo.wms.ambev.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evmevo.wms.ambev.R;

public class StallView {

    public final View container;
    public final View stall;
    public final ImageView done;
    public final ImageView indicator;
    public final TextView index;

    /**
     * Each lookup searches only the container's own hierarchy; an id absent from it leaves that
     * field null.
     */
    public StallView(View _container) {
        container = _container;
        stall = container.findViewById(R.id.stall_view_stall);
        done = container.findViewById(R.id.stall_view_done);
        indicator = container.findViewById(R.id.stall_view_indicator);
        index = container.findViewById(R.id.stall_view_index);
    }
}
