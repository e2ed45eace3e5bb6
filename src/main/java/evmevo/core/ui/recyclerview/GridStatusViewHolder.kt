/*
 * Binds the adapter's trailing status row by turning an integer status into calls on the
 * rvsGridStatus view inside the inflated grid_status layout. On every bind the adapter passes in
 * its current status, item count and stored custom texts. The holder keeps only the try-again
 * callback given at construction, and it passes the empty-view binder straight to the view.
 */
package evmevo.core.ui.recyclerview

import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.grid_status.view.*

class GridStatusViewHolder(
    itemView: View,
    private val mTryAgainClick: (() -> Unit)?
) : CustomRecyclerViewHolder(itemView) {
    // These are the status codes the adapter holds. Any value bind does not match, HIDE included,
    // hides the view.
    interface GridStatus {
        companion object {
            val LOADING: Int = 0
            val EMPTY_MESSAGE: Int = 1
            val ERROR: Int = 2
            val HIDE: Int = 3
            val LOADING_MESSAGE: Int = 4
        }
    }

    fun bind(
        gridStatus: Int,
        numberOfItems: Int,
        customErrorMessage: String?,
        customEmptyMessage: Int?,
        customLoadingMessage: String?
    ) {
        if (gridStatus == GridStatus.LOADING) {
            // loading height: MATCH_PARENT while the list is empty, WRAP_CONTENT once it has items
            val loadingHeight =
                if (numberOfItems == 0) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }

            itemView.rvsGridStatus.showLoading(loadingHeight)
        } else if (gridStatus == GridStatus.EMPTY_MESSAGE) {
            // When no custom text is given, the view keeps the last empty text it was given.
            if (customEmptyMessage != null) {
                itemView.rvsGridStatus.setEmptyMessageText(
                    customEmptyMessage
                )
            }

            itemView.rvsGridStatus.showEmptyMessage()
        } else if (gridStatus == GridStatus.ERROR) {
            if (customErrorMessage != null) {
                itemView.rvsGridStatus.setErrorMessageText(
                    customErrorMessage
                )
            }

            itemView.rvsGridStatus.showErrorMessage()
            itemView.rvsGridStatus.apply {
                // The listener is set again on each error bind and calls the callback given at
                // construction; with a null callback the click does nothing.
                setOnTryAgainClickListener {
                    mTryAgainClick?.invoke()
                }
            }
        } else if (gridStatus == GridStatus.LOADING_MESSAGE) {
            // Unlike the empty and error texts, the loading text is set even when it is null.
            itemView.rvsGridStatus.setLoadingMessageText(
                customLoadingMessage
            )
            itemView.rvsGridStatus.showLoadingMessage()
        } else {
            itemView.rvsGridStatus.hide()
        }
    }

    // Holds no state of its own: reads and writes go straight to the status view.
    var emptyViewBinder: ((View) -> Unit)?
        get() = itemView.rvsGridStatus.emptyViewBinder
        set(value) {
            itemView.rvsGridStatus.emptyViewBinder = value
        }
}
