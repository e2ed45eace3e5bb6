/*
 * Base adapter for an ExpandableListView in which each group row is bound to its own item, while
 * every group's child row shows one shared child object. Group rows get both a click and a
 * long-click handler that forward the group item and position to the listeners set through
 * aoCliqueNormal and aoCliqueLongo. updateGroup and updateChild replace the data and trigger a
 * redraw.
 */
package evmevo.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.Collections;
import java.util.List;

public abstract class ExpandableViewAdapterBase<G, K extends View & IBindable<G>, C, H extends View & IBindable<C>> extends BaseExpandableListAdapter {
    public interface CliqueNormalListener<G> {
        void aoClicar(G itemGrupo, int posicao);
    }

    public interface CliqueLongoListener<G> {
        void aoClicar(G itemGrupo, int posicao);
    }

    private ExpandableViewAdapterBase.CliqueNormalListener<G> itemGroupClickListener;
    private ExpandableViewAdapterBase.CliqueLongoListener<G> itemGroupLongClickListener;

    /**
     * One child object serves all groups; until updateChild runs it is null and is bound as null.
     */
    protected C childItem;
    protected List<G> groupItems = Collections.emptyList();

    public void updateChild(C childItem) {
        this.childItem = childItem;
        notifyDataSetChanged();
    }

    public void updateGroup(List<G> groupItems) {
        this.groupItems = groupItems;
        notifyDataSetChanged();
    }

    private C getChildItem() {
        return childItem;
    }


    public List<G> getGroupItems() {
        return groupItems;
    }

    @Override
    public H getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // The child view is created and bound with groupPosition, not childPosition, because the
        // adapter holds only one child object.
        H iBindableView =  onCreateChildView(groupPosition, view, viewGroup);

        C child = getChildItem();
        iBindableView.bind(child, groupPosition);

        return iBindableView;
    }

    @Override
    public K getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        K iBindableView =  onCreateGroupView(groupPosition, view, viewGroup);

        G group = getGroupItems().get(groupPosition);
        iBindableView.bind(group, groupPosition);

        iBindableView.setOnClickListener($ -> {
            if (itemGroupClickListener != null) {
                itemGroupClickListener.aoClicar(getGroupItems().get(groupPosition), groupPosition);
            }
        });

        // Returning true consumes the long press even when no listener is set, so the same press
        // never also fires the normal click.
        iBindableView.setOnLongClickListener($ -> {
            if (itemGroupLongClickListener != null) {
                itemGroupLongClickListener.aoClicar(getGroupItems().get(groupPosition), groupPosition);
            }

            return true;
        });

        return iBindableView;
    }

    /**
     * Both setters return this, typed with the adapter's parameters, so calls can be chained.
     */
    public ExpandableViewAdapterBase<G, K, C, H> aoCliqueNormal(ExpandableViewAdapterBase.CliqueNormalListener<G> itemGroupClickListener) {
        this.itemGroupClickListener = itemGroupClickListener;
        return this;
    }

    public ExpandableViewAdapterBase<G, K, C, H> aoCliqueLongo(ExpandableViewAdapterBase.CliqueLongoListener<G> itemGroupLongClickListener) {
        this.itemGroupLongClickListener = itemGroupLongClickListener;
        return this;
    }

    protected abstract H onCreateChildView(int groupPosition, View view, ViewGroup viewGroup);

    protected abstract K onCreateGroupView(int groupPosition, View view, ViewGroup viewGroup);
}
