package evmevo.core.ui.spinner;

import android.widget.ListAdapter;

/**
 * Hides the selected item, so this list is one shorter than the wrapped adapter. Integer.MIN_VALUE
 * means nothing is selected, so every item shows.
 */
public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    private final ListAdapter baseAdapter;

    NiceSpinnerAdapterWrapper(ListAdapter baseAdapter, int textColor, int backgroundSelector) {
        super(textColor, backgroundSelector);
        this.baseAdapter = baseAdapter;
    }

    @Override
    public int getCount() {
        return baseAdapter.getCount() - (getSelectedIndex() == Integer.MIN_VALUE ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Positions at or after the selected index shift by one: with index 2 selected, position 2
        // reads base item 3.
        return baseAdapter.getItem(position >= getSelectedIndex() && getSelectedIndex() != Integer.MIN_VALUE ? position + 1 : position);
    }

    @Override
    public Object getItemInDataset(int position) {
        // Uses the raw index of the wrapped adapter, with no skipping.
        return baseAdapter.getItem(position);
    }
}
