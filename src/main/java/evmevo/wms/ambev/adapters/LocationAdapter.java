/*
 * Spinner adapter for Work entries that puts a blank entry first and shows each entry's
 * description, using the same row in the closed spinner and its dropdown. Unlike the other
 * adapters, its entries live in ArrayAdapter's own storage.
 */
package evmevo.wms.ambev.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import evmevo.wms.ambev.R;
import evmevo.wms.ambev.models.Work;

import java.util.List;

public class LocationAdapter<T extends Work> extends ArrayAdapter<T> {

    protected List<T> items;
    private LayoutInflater inflater;

    public LocationAdapter(Activity context, int resourceId) {
        super(context, resourceId);

        inflater = context.getLayoutInflater();
    }

    /**
     * Replaces every entry; list must be non-null, as it is iterated. Afterwards position 0 is
     * always the blank entry, so real entries start at position 1.
     */
    public void setLocations(List<T> list) {
        super.clear();
        T localEmpty = (T) new Work();
        super.add(localEmpty);
        for (T location : list) {
            super.add(location);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return this.getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }

        Work location = getItem(position);
        TextView txtLocation = convertView.findViewById(R.id.location_code);

        // An entry without a description shows the selecione string instead.
        if (location.getDescription() != null)
            txtLocation.setText(location.getDescription());
        else
            txtLocation.setText(R.string.selecione);

        return convertView;
    }

}
