/*
 * Shows the description of each Reason from a list held by reference, using one layout for both
 * list and dropdown rows through a ViewHolder kept in the view's tag. Every row is reported
 * enabled.
 */
package evmevo.wms.ambev.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import evmevo.wms.ambev.R;
import evmevo.entities.Reason;

import java.util.List;

public class ReasonAdapter extends ArrayAdapter<Reason>{

	private List<Reason> items;
	private static final int resourceId = R.layout.reason_list_item;
	private Context context;

	public ReasonAdapter(Context context) {
		super(context, resourceId);
		this.context = context;
	}
	
	/**
	 * Does not call notifyDataSetChanged; the caller must. A null list shows no rows.
	 */
	public void setItems(List<Reason> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Reason getItem(int i) {
		// Reads the list directly, so a position outside 0 to getCount() minus 1 throws
		// IndexOutOfBoundsException.
		return this.items.get(i);
	}
	
	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		// Dropdown rows are drawn exactly like list rows.
		return this.getView(position, convertView, parent);
	}
	
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder row;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourceId, parent, false);
			row = new ViewHolder();
			row.description = convertView.findViewById(R.id.reason_description);

			convertView.setTag(row);
		} else {
			row = (ViewHolder) convertView.getTag();
		}
		// A failed bind is printed and the view is returned as it was, so a recycled row can keep
		// the text of an earlier reason.
		try {

			Reason reason = this.items.get(position);
			row.description.setText(reason.getDescription());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	@Override
	public boolean isEnabled(int position) {
		// Every row can be clicked and selected; there are no separator rows.
		return true;
	}

	private class ViewHolder {
		public TextView description;
	}
}
