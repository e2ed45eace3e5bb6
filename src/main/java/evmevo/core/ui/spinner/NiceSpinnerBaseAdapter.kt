/*
 * Builds dropdown rows for a spinner. Subclasses decide the count and which item sits at each
 * position. getView inflates a row layout, applies the configured background drawable and text
 * color, and shows the item's toString. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package evmevo.core.ui.spinner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import evmevo.wms.ambev.R

abstract class NiceSpinnerBaseAdapter<T> constructor(
    private val textColor: Int,
    private val backgroundSelector: Int
) : BaseAdapter() {

    /**
     * Index of the selected item in the full dataset; subclasses treat Integer.MIN_VALUE as no
     * selection.
     */
    var selectedIndex: Int = 0

    abstract override fun getCount(): Int

    abstract override fun getItem(position: Int): T

    /**
     * Reads the full dataset by raw index, unlike getItem, which may skip the selected item.
     */
    abstract fun getItemInDataset(position: Int): T

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, viewInstance: View?, parent: ViewGroup): View? {
        val context = parent.context
        val holder: ViewHolder

        var view = viewInstance
        // A row is inflated only when no recycled view is passed in; the tagged holder avoids
        // findViewById on reuse.
        if (view == null) {
            view = View.inflate(context, R.layout.spinner_list_item, null)

            val textView: TextView = view.findViewById(R.id.text_view_spinner)
            textView.background = ContextCompat.getDrawable(context, backgroundSelector)

            holder = ViewHolder(textView)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val textToDisplay = getItem(position).toString()
        holder.textView.text = textToDisplay
        holder.textView.setTextColor(textColor)

        return view
    }

    class ViewHolder(var textView: TextView)
}
