package evmevo.core.base

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import evmevo.core.BaseApplicationContext
import evmevo.core.event.TryAgain
import evmevo.core.model.ErrorMessageModel

/**
 * Abstract base class for the application dialog fragments.
 */
abstract class BaseFragmentDialog<TView: BaseView> : DialogFragment(), BaseCommonMethods {

    protected abstract val presenterBaseInstance: BasePresenter<TView>
    protected abstract val viewBaseInstance: TView

    /**
     * Configures the component dependency graph.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()
        val baseApplicationContext = BaseApplicationContext.get(context)

        // Configures the dependency graph
        onCreateComponent(baseApplicationContext)

        presenterBaseInstance.view = viewBaseInstance
    }

    /**
     * Called before the creation of a new component. This method should be overridden in order to
     * specify the application dependency graph during the [Fragment.onCreate].
     *
     * @param applicationContext The application context used to build the dependency graph.
     * @see Fragment.onCreate
     */
    protected abstract fun onCreateComponent(applicationContext: BaseApplicationContext)

    /**
     * Extracts the message error correspondent to the error status code contained on the API response
     * object.
     */
    protected fun getDefaultErrorMessage(errorMessageModel: ErrorMessageModel, @StringRes defaultMessage: Int): String? {
        return getErrorMessage(requireContext(), errorMessageModel, defaultMessage)
    }

    /**
     * Shows the default error message.
     */
    protected fun showDefaultErrorMessage(errorMessageModel: ErrorMessageModel, tryAgain: TryAgain? = null): MaterialDialog {
        return showDefaultErrorMessage(requireContext(), errorMessageModel, tryAgain)
    }
}
