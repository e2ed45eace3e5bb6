/*
 * Adds text filtering to CustomRecyclerViewAdapter by keeping mFilteredList, the items the
 * RecyclerView shows, beside mItems, which holds every item. Setting filter rebuilds that list
 * through filterValues, and getItems, getItemByPosition and listItemSize all read from it. The
 * update, remove, add and replace overrides change both lists: with an empty filter they edit
 * mFilteredList and defer to the base class, otherwise they edit mItems directly and notify
 * filtered positions themselves.
 */
package evmevo.core.ui.recyclerview

import android.text.TextUtils
import timber.log.Timber

abstract class CustomFilterableRecyclerViewAdapter<TItem, THolder : CustomRecyclerViewHolder> : CustomRecyclerViewAdapter<TItem, THolder>() {

    /**
     * The function to evaluate when adapter needs filter on its object
     */
    protected var filterAdapter: ((item: TItem, text: String) -> Boolean)? = null
    private val mFilteredList = mutableListOf<TItem>()

    var filter = ""
        set(value) {
            // filterResults runs before the field is assigned; setting the same text again does
            // nothing.
            if (value != field) {
                filterResults(value)
                field = value
            }
        }

    override fun getItems() = mFilteredList.toList()

    /**
     * Filter values based on the value passed and
     * updates the adapter
     */
    private fun filterResults(value: String) {
        val list = filterValues(value)
        Timber.d("Result of the filter $value: ${list.size} item(s)")
        // The old count is notified as removed before clearing, then the new count as inserted.
        notifyItemRangeRemoved(0, mFilteredList.size)
        mFilteredList.clear()
        mFilteredList.addAll(list)
        notifyItemRangeInserted(0, mFilteredList.size)
    }

    /**
     * Filter the given items (all items by default) based on the value
     */
    private fun filterValues(value: String, source: List<TItem> = mItems): List<TItem> = if (TextUtils.isEmpty(value)) {
        source
    } else {
        // Without filterAdapter an item matches only when its toString equals the text exactly.
        source.filter { filterAdapter?.invoke(it, value) ?: (it.toString() == value) }
    }

    override fun updateItem(position: Int, data: TItem) {
        if (!TextUtils.isEmpty(filter)) {
            val item = mFilteredList[position]
            // Positions index the filtered list, so the item is found in mItems by equality; with
            // duplicates the first equal entry is the one replaced.
            val index = mItems.indexOfFirst { it != null && it == item }
            mFilteredList[position] = data
            mItems[index] = data
            notifyItemChanged(position, data)
            return
        }
        mFilteredList[position] = data
        super.updateItem(position, data)
    }

    override fun removeItem(position: Int) {
        if (!TextUtils.isEmpty(filter)) {
            val item = mFilteredList[position]
            val index = mItems.indexOfFirst { it != null && it == item }
            mFilteredList.removeAt(position)
            mItems.removeAt(index)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, listItemSize())
            return
        }
        mFilteredList.removeAt(position)
        super.removeItem(position)
    }

    override fun addItems(items: List<TItem>) {
        if (TextUtils.isEmpty(filter)) {
            super.addItems(items)
            mFilteredList.addAll(items)
        } else {
            mItems.addAll(items)
            // Read before the filtered list grows, so only new matches are notified: with 3 shown
            // and 2 of 4 added items matching, 2 are inserted at position 3.
            val positionStart = listItemSize()
            mFilteredList.addAll(filterValues(filter, items))
            notifyItemRangeInserted(positionStart, mFilteredList.size - positionStart)
        }
    }

    override fun replaceItems(items: List<TItem>) {
        // The overridden clear empties both lists before the new items are added.
        clear()
        if (TextUtils.isEmpty(filter)) {
            super.addItems(items)
            mFilteredList.addAll(items)
        } else {
            mItems.addAll(items)
            mFilteredList.addAll(filterValues(filter))
            notifyItemRangeInserted(0, mFilteredList.size)
        }
    }

    override fun clear() {
        super.clear()
        mFilteredList.clear()
    }

    override fun getItemByPosition(position: Int) = mFilteredList[position]

    override fun listItemSize() = mFilteredList.size
}
