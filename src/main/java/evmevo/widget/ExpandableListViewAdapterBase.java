/*
 * Base adapter for an ExpandableListView whose group and child rows are views that bind themselves
 * to an item. Subclasses create or reuse the row views, and getGroupView and getChildView bind the
 * item at the given position and attach a click handler that forwards to the registered listener.
 * Children are indexed by childPosition alone, so every group reads from the same child list.
 * Subclasses must still supply the counts, ids and items that BaseExpandableListAdapter declares.
 */
package evmevo.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.Collections;
import java.util.List;

public abstract class ExpandableListViewAdapterBase<G, K extends View & IBindable<G>, C, H extends View & IBindable<C>> extends BaseExpandableListAdapter {

    public interface OnChildClickListener<C> {
        void onChildClick(C childItem, int childPosition);
    }

    public interface OnGroupClickListener<G> {
        void onGroupClick(G groupItem, int groupPosition);
    }

    private ExpandableListViewAdapterBase.OnChildClickListener<C> itemChildClickListener;
    private ExpandableListViewAdapterBase.OnGroupClickListener<G> itemGroupClickListener;

    /**
     * Empty defaults keep size-based methods working before the first update call.
     */
    protected List<C> childItems = Collections.emptyList();
    protected List<G> groupItems = Collections.emptyList();

    /**
     * Stores the caller's list by reference and asks the attached views to redraw.
     */
    public void updateChild(List<C> childItems) {
        this.childItems = childItems;
        notifyDataSetChanged();
    }

    public void updateGroup(List<G> groupItems) {
        this.groupItems = groupItems;
        notifyDataSetChanged();
    }

    public List<C> getChildItems() {
        return childItems;
    }

    public List<G> getGroupItems() {
        return groupItems;
    }

    @Override
    public H getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        H iBindableView =  onCreateChildView(childPosition, view, viewGroup);

        C child = getChildItems().get(childPosition);
        iBindableView.bind(child, childPosition);

        // The handler re-reads the list when clicked, so after an update it passes the current
        // item at that position; each bind replaces the previous handler.
        iBindableView.setOnClickListener($ -> {
            if (itemChildClickListener != null) {
                C childItem = getChildItems().get(childPosition);
                itemChildClickListener.onChildClick(childItem, childPosition);
            }
        });

        return iBindableView;
    }

    @Override
    public K getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        K iBindableView =  onCreateGroupView(groupPosition, view, viewGroup);

        G group = getGroupItems().get(groupPosition);
        iBindableView.bind(group, groupPosition);

        iBindableView.setOnClickListener($ -> {
            if (itemGroupClickListener != null) {
                G groupItem = getGroupItems().get(groupPosition);
                itemGroupClickListener.onGroupClick(groupItem, groupPosition);
            }
        });

        return iBindableView;
    }

    /**
     * Returns the adapter for chaining; passing null silences child clicks.
     */
    public ExpandableListViewAdapterBase setOnChildClickListener(ExpandableListViewAdapterBase.OnChildClickListener<C> itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
        return this;
    }

    public ExpandableListViewAdapterBase setOnGroupClickListener(ExpandableListViewAdapterBase.OnGroupClickListener<G> itemGroupClickListener) {
        this.itemGroupClickListener = itemGroupClickListener;
        return this;
    }

    protected abstract H onCreateChildView(int childPosition, View view, ViewGroup viewGroup);

    protected abstract K onCreateGroupView(int groupPosition, View view, ViewGroup viewGroup);
}
