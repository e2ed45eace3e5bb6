/*
 * Backs a RecyclerView with a mutable item list plus one optional status row (loading, empty,
 * error or loading with text) drawn by GridStatusViewHolder. The status row always sits at the
 * index equal to the item count and exists whenever the status is not HIDE, so getItemCount,
 * getItemViewType and redrawGridStatus all depend on that one index. Subclasses create and bind
 * the item holders. The list mutators change mItems and then send the matching notification, and
 * addItems and replaceItems hide the status row first.
 */
package evmevo.core.ui.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import evmevo.wms.ambev.R

abstract class CustomRecyclerViewAdapter<TItem, THolder : CustomRecyclerViewHolder> protected constructor(
    protected val mItems: MutableList<TItem> = mutableListOf()
) : RecyclerView.Adapter<CustomRecyclerViewHolder>() {

    /**
     * Starts as EMPTY_MESSAGE, so a new adapter with no items reports one row: the empty-message
     * status row.
     */
    private var mGridStatus: Int = GridStatusViewHolder.GridStatus.EMPTY_MESSAGE
    private var mOnItemClickListener: ((Int, TItem) -> Unit)? = null
    private var mOnEmptyViewBinder: ((View) -> Unit)? = null

    /**
     * Stored texts persist across status changes, so the no-argument showErrorMessage and
     * showEmptyMessage reuse the last text set.
     */
    private var customErrorMessage: String? = null
    private var customEmptyMessage: Int? = null
    private var customLoadingMessage: String? = null

    private var mTryAgainClickListener: (() -> Unit)? = null

    open fun getItems(): List<TItem> {
        return mItems.toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomRecyclerViewHolder {
        if (viewType == ViewType.GRID_STATUS) {
            // The try-again listener and empty-view binder are read only here, when the holder is
            // created, so setting them later does not reach a status holder that already exists.
            return GridStatusViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.grid_status,
                    parent,
                    false
                ),
                this.mTryAgainClickListener
            ).apply {
                emptyViewBinder = mOnEmptyViewBinder
            }
        } else {
            return onCreateItemViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: CustomRecyclerViewHolder, position: Int) {
        if (holder.itemViewType == ViewType.GRID_STATUS) {
            val gridStatusViewHolder = holder as GridStatusViewHolder
            gridStatusViewHolder.bind(
                mGridStatus,
                this.listItemSize(),
                customErrorMessage,
                customEmptyMessage,
                customLoadingMessage
            )
        } else {
            onBindItemViewHolder(
                holder as THolder,
                position
            )

            // The click reads adapterPosition when it fires rather than capturing position, so it
            // reports the row's current index after later inserts or removals.
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.invoke(
                    holder.adapterPosition,
                    getItemByPosition(holder.adapterPosition)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 4 items with status LOADING gives 5 rows, and index 4 is the status row; with
        // HIDE the count is 4.
        val gridStatusOffset = if (mGridStatus == GridStatusViewHolder.GridStatus.HIDE) {
            0
        } else {
            1
        }

        return this.listItemSize() + gridStatusOffset
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == this.listItemSize()) {
            ViewType.GRID_STATUS
        } else getCustomItemViewType(position)
    }

    /**
     * Values returned here must differ from GRID_STATUS (0), because onBindViewHolder uses that
     * value to choose the status-row path.
     */
    open fun getCustomItemViewType(position: Int): Int {
        return ViewType.ITEM
    }

    protected open fun listItemSize(): Int {
        return mItems.size
    }

    protected abstract fun onCreateItemViewHolder(parent: ViewGroup): THolder

    protected abstract fun onBindItemViewHolder(holder: THolder, position: Int)

    protected open fun getItemByPosition(position: Int): TItem {
        return mItems[position]
    }

    open fun addItems(items: List<TItem>) {
        // Hiding first keeps the insert range correct: with 3 items and a visible status row, the
        // row at 3 is removed, then the new items are inserted from index 3.
        this.hideRequestStatusIndicator()
        val oldSize = this.listItemSize()
        mItems.addAll(items)
        this.notifyItemRangeInserted(oldSize, items.size)
    }

    open fun removeItem(position: Int) {
        mItems.removeAt(position)

        notifyItemRemoved(position)
        notifyItemRangeChanged(position, listItemSize())
    }

    open fun updateItem(position: Int, data: TItem) {
        mItems[position] = data
        notifyItemChanged(position, data)
    }

    open fun addItem(item: TItem) {
        val oldSize = this.listItemSize()
        mItems.add(item)
        // Unlike addItems, this leaves the status row as it is, so a visible status row is pushed
        // down to the new end.
        notifyItemInserted(oldSize)
    }

    open fun replaceItems(items: List<TItem>) {
        // clear removes the old items first, so the status row that hideRequestStatusIndicator
        // then removes is at index 0.
        this.clear()
        this.hideRequestStatusIndicator()
        mItems.addAll(items)
        notifyItemRangeInserted(0, items.size)
    }

    open fun clear() {
        val oldSize = this.listItemSize()
        // Every item goes, visible or not; nothing is notified when no row was visible.
        mItems.clear()
        if (oldSize > 0) {
            notifyItemRangeRemoved(0, oldSize)
        }
    }

    fun showLoading() {
        this.redrawGridStatus(GridStatusViewHolder.GridStatus.LOADING)
    }

    fun hideRequestStatusIndicator() {
        this.redrawGridStatus(GridStatusViewHolder.GridStatus.HIDE)
    }

    fun showEmptyMessage() {
        this.redrawGridStatus(GridStatusViewHolder.GridStatus.EMPTY_MESSAGE)
    }

    fun showErrorMessage(errorMessage: String) {
        this.customErrorMessage = errorMessage
        this.showErrorMessage()
    }

    fun showEmptyMessage(emptyMessage: Int) {
        this.customEmptyMessage = emptyMessage
        this.showEmptyMessage()
    }

    fun showErrorMessage() {
        this.redrawGridStatus(GridStatusViewHolder.GridStatus.ERROR)
    }

    fun showLoadingMessage(message: String?) {
        this.customLoadingMessage = message
        this.redrawGridStatus(GridStatusViewHolder.GridStatus.LOADING_MESSAGE)
    }

    /**
     * mGridStatus is set before notifying so getItemCount already matches the new count. Going
     * from visible to hidden removes the row, hidden to visible inserts it, and visible to visible
     * rebinds it in place. For example, 5 items going from LOADING to ERROR sends
     * notifyItemChanged(5).
     */
    private fun redrawGridStatus(gridStatus: Int) {
        val oldStatus = this.mGridStatus
        this.mGridStatus = gridStatus
        if (gridStatus == GridStatusViewHolder.GridStatus.HIDE) {
            // An already hidden status row has nothing to remove.
            if (oldStatus != GridStatusViewHolder.GridStatus.HIDE) notifyItemRemoved(this.listItemSize())
        } else if (oldStatus == GridStatusViewHolder.GridStatus.HIDE) {
            notifyItemInserted(this.listItemSize())
        } else {
            notifyItemChanged(this.listItemSize())
        }
    }

    interface ViewType {
        companion object {
            val GRID_STATUS: Int = 0
            val ITEM: Int = 1
        }
    }

    fun setOnItemClickListener(onItemClickListener: (Int, TItem) -> Unit) {
        this.mOnItemClickListener = onItemClickListener
    }

    fun setOnTryAgainClickListener(onTryAgainClickListener: () -> Unit) {
        this.mTryAgainClickListener = onTryAgainClickListener
    }

    fun setOnEmptyViewBinder(emptyViewBinder: ((View) -> Unit)) {
        this.mOnEmptyViewBinder = emptyViewBinder
    }

    fun hideLoadingIndicator() {
        // Only plain LOADING is hidden; LOADING_MESSAGE, ERROR and EMPTY_MESSAGE stay shown.
        if (mGridStatus == GridStatusViewHolder.GridStatus.LOADING) {
            redrawGridStatus(GridStatusViewHolder.GridStatus.HIDE)
        }
    }
}
