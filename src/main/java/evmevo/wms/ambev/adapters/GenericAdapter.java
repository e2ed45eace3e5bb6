/*
 * Base list adapter for items that carry their own selection flag. It keeps its own item list
 * instead of ArrayAdapter's storage, flips selection on click and gathers the selected items. Row
 * views are inflated from one shared layout, with a ViewHolder kept in the view's tag, and a
 * subclass fills each row through the abstract five-argument getView.
 */
package evmevo.wms.ambev.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evmevo.wms.ambev.R;
import evmevo.wms.ambev.models.ISelectable;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericAdapter<T extends ISelectable> extends ArrayAdapter<T> {

    /**
     * Holds the caller's list by reference; while it is null, getCount reports zero rows.
     */
    protected List<T> items;
    private static final int resourceId = R.layout.listview_generic_item;

    public GenericAdapter(Context context) {
        super(context, resourceId);
    }

    public void setItems(List<T> list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list in item order; selection is read from the items themselves, so it carries
     * over a setItems call only if the same objects are passed again.
     */
    public List<T> getSelectedItems() {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);

            if (item.isSelected()) {
                list.add(item);
            }
        }
        return list;
    }

    public List<T> getItems() {
        return items;
    }

    // Inverte a seleção do item clicado
    public void itemClicked(int position) {
        T item = getItem(position);
        item.setSelected(!item.isSelected());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return this.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        ViewHolder row;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resourceId, parent, false);
            row = new ViewHolder();
            row.image1 = convertView.findViewById(R.id.item_image1);
            row.image2 = convertView.findViewById(R.id.item_image2);
            row.text1 = convertView.findViewById(R.id.item_text1);
            row.text2 = convertView.findViewById(R.id.item_text2);
            row.text3 = convertView.findViewById(R.id.item_text3);
            // The holder rides on the view's tag, so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(row);
        } else {
            row = (ViewHolder) convertView.getTag();
        }
        // The subclass gets a possibly recycled view and must overwrite every field it uses, since
        // old content stays on reused rows.
        return this.getView(position, convertView, parent, row, this.getItem(position));
    }

    public abstract View getView(int position, View convertView, ViewGroup parent, ViewHolder row, T item);

    protected class ViewHolder {
        public ImageView image1;
        public ImageView image2;
        public TextView text1;
        public TextView text2;
        public TextView text3;
    }

}
