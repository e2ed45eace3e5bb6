package evmevo.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import evmevo.wms.ambev.R
import timber.log.Timber

/**
 * Base fragment class that have a [RecyclerView].
 *
 *
 * It configure and bind the [RecyclerView].
 */
abstract class BaseRecyclerViewFragment<TView : BaseView> : BaseFragment<TView>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.recycler_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must contain fragmentRecyclerView, or this lookup fails.
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.fragmentRecyclerView)
        // This runs after super, so subclasses can call configureLinearLayout and
        // configureItemDecoration from here.
        onRecyclerViewCreated(recyclerView, savedInstanceState)
    }

    /**
     * Called when the recycler view is fully created.
     *
     * @param recyclerView      The recycler view.
     * @param savedInstanceState The saved instance state, if any.
     */
    protected abstract fun onRecyclerViewCreated(recyclerView: RecyclerView, savedInstanceState: Bundle?)

    /**
     * Configures a vertical LinearLayout.
     */
    protected fun configureLinearLayout() {
        val layoutManager = LinearLayoutManager(
            requireView().findViewById<RecyclerView>(R.id.fragmentRecyclerView).context, LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.fragmentRecyclerView).layoutManager = layoutManager
    }

    /**
     * Configures a simple item decoration.
     * <br></br>
     * **Please make sure you call at least one of the configuration methods before calling
     * this one.**
     */
    protected fun configureItemDecoration() {
        // The layout manager must already be set, for example by configureLinearLayout. Without it
        // only a warning is logged and no divider is added.
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.fragmentRecyclerView).layoutManager

        // Any LinearLayoutManager subclass passes this check, and its orientation decides the
        // divider direction.
        if (null != layoutManager && layoutManager is LinearLayoutManager) {
            val dividerItemDecoration =
                DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.fragmentRecyclerView).context, layoutManager.orientation)
            val dividerDrawable = ContextCompat.getDrawable(
                requireView().findViewById<RecyclerView>(R.id.fragmentRecyclerView).context,
                R.drawable.divider_item_decoration
            )
            // Throws if the divider drawable cannot be loaded.
            dividerItemDecoration.setDrawable(dividerDrawable!!)

            // Each call adds another decoration, so calling twice draws doubled dividers.
            requireView().findViewById<RecyclerView>(R.id.fragmentRecyclerView).addItemDecoration(dividerItemDecoration)
        } else {
            Timber.w("You're trying to configure the item decoration, but you must configure the layout manager first!")
        }
    }
}
