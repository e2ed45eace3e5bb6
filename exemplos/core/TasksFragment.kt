// Example of the Kotlin core library (evmevo.core), the caller's part: a BaseRecyclerViewFragment
// with its BasePresenter and BaseView, listing the open tasks in a
// CustomFilterableRecyclerViewAdapter whose status row shows loading, empty and errors (with
// "try again").
package core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import evmevo.core.BaseApplicationContext
import evmevo.core.base.BasePresenter
import evmevo.core.base.BaseRecyclerViewFragment
import evmevo.core.base.BaseView
import evmevo.core.model.ErrorMessageModel
import evmevo.core.ui.recyclerview.CustomFilterableRecyclerViewAdapter
import evmevo.core.ui.recyclerview.CustomRecyclerViewHolder
import evmevo.wms.ambev.R
import org.koin.android.ext.android.inject

interface TasksView : BaseView {
    fun showTasks(tasks: List<Task>)
}

/**
 * view is lateinit, so the success callback of loadTasks throws if it runs before view has been
 * assigned.
 */
class TasksPresenter(private val repository: TaskRepository) : BasePresenter<TasksView> {

    override lateinit var view: TasksView

    fun loadTasks() {
        // A response without data counts as an empty list, so the fragment shows its empty message
        // instead of failing. Errors go to the base's handleServerError.
        repository.getTasks().subscribe({ view.showTasks(it.data ?: listOf()) }, ::handleServerError)
    }
}

class TasksAdapter : CustomFilterableRecyclerViewAdapter<Task, CustomRecyclerViewHolder>() {

    override fun onCreateItemViewHolder(parent: ViewGroup) = CustomRecyclerViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindItemViewHolder(holder: CustomRecyclerViewHolder, position: Int) {
        // The root of simple_list_item_1 is a TextView, which the cast below relies on. Document
        // 4501 with plate ABC1234 shows as "4501 ABC1234".
        val task = getItemByPosition(position)
        (holder.itemView as TextView).text = "${task.documentNumber} ${task.licensePlate}"
    }
}

class TasksFragment : BaseRecyclerViewFragment<TasksView>(), TasksView {

    /**
     * Resolved lazily on first use. The Koin factory binding gives each fragment instance a new
     * presenter.
     */
    override val presenterBaseInstance: TasksPresenter by inject()
    override val viewBaseInstance: TasksView
        get() = this

    private val adapter = TasksAdapter()

    override fun onCreateComponent(applicationContext: BaseApplicationContext) {}

    override fun onRecyclerViewCreated(recyclerView: RecyclerView, savedInstanceState: Bundle?) {
        configureLinearLayout()
        configureItemDecoration()
        recyclerView.adapter = adapter
        // Try again repeats the same path, so loading shows before the new request starts.
        adapter.setOnTryAgainClickListener { loadTasks() }
        loadTasks()
    }

    private fun loadTasks() {
        adapter.showLoading()
        presenterBaseInstance.loadTasks()
    }

    /**
     * The items are replaced first, so an empty result clears the old rows before the empty
     * message appears.
     */
    override fun showTasks(tasks: List<Task>) {
        adapter.replaceItems(tasks)
        if (tasks.isEmpty())
            adapter.showEmptyMessage()
    }

    override fun showServerError(errorMessageModel: ErrorMessageModel) {
        // The !! throws if getDefaultErrorMessage returns null for this model and the generic
        // string resource passed to it.
        adapter.showErrorMessage(getDefaultErrorMessage(errorMessageModel, R.string.error_generic_message)!!)
    }
}
