package evmevo.core.base

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import evmevo.core.BaseApplicationContext
import evmevo.core.event.TryAgain
import evmevo.core.model.ErrorMessageModel
import evmevo.wms.ambev.R

/**
 * Abstract base class for the application fragments.
 */
abstract class BaseFragment<TView : BaseView> : Fragment(), BaseCommonMethods {

    protected abstract val presenterBaseInstance: BasePresenter<TView>
    protected abstract val viewBaseInstance: TView

    /**
     * Quick access to the fragment's related activity.
     */
    protected val appCompatActivity: AppCompatActivity
        get() = activity as AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val baseApplicationContext: BaseApplicationContext = BaseApplicationContext.get(requireContext())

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
     *
     * @param errorMessageModel The error message model.
     */
    protected fun showDefaultErrorMessage(errorMessageModel: ErrorMessageModel, tryAgain : TryAgain? = null): MaterialDialog {
        return showDefaultErrorMessage(requireContext(), errorMessageModel, tryAgain)
    }

    /**
     * Shows the default error message.
     *
     * @param errorMessage The error message context.
     */
    protected fun showDefaultErrorMessage(@StringRes errorMessage: Int, customization: ((MaterialDialog.Builder) -> MaterialDialog.Builder)? = null): MaterialDialog {
        return showDefaultErrorMessage(getString(errorMessage), customization)
    }

    /**
     * Shows the default error message.
     *
     * @param errorMessage The error message context.
     */
    protected fun showDefaultErrorMessage(errorMessage: String, customization: ((MaterialDialog.Builder) -> MaterialDialog.Builder)? = null): MaterialDialog {
        return buildDefaultErrorMessage(errorMessage, customization).apply { show() }
    }


    /**
     * Mounts the default error dialog.
     *
     * @param errorMessage The error message context.
     */
    protected fun buildDefaultErrorMessage(@StringRes errorMessage: Int, customization: ((MaterialDialog.Builder) -> MaterialDialog.Builder)? = null): MaterialDialog {
        return buildDefaultErrorMessage(getString(errorMessage), customization)
    }

    /**
     * Mounts the default error dialog.
     *
     * @param errorMessage The error message context.
     */
    private fun buildDefaultErrorMessage(errorMessage: String, customization: ((MaterialDialog.Builder) -> MaterialDialog.Builder)? = null): MaterialDialog {
        return buildDefaultDialog(errorMessage, getString(R.string.error)) { builder ->
            builder.positiveText(R.string.close)
            customization?.invoke(builder) ?: builder
        }
    }

    /**
     * Shows the default loading dialog.
     *
     * @param contentMessageResId The dialog content message representative resource id.
     * @return A dialog that can be hidden through the [MaterialDialog.dismiss] method.
     */
    protected fun showDefaultLoadingDialog(@StringRes contentMessageResId: Int, customization: ((MaterialDialog.Builder) -> MaterialDialog.Builder)? = null): MaterialDialog {
        return buildDefaultLoadingDialog(contentMessageResId, customization).apply { show() }
    }

    /**
     * Mounts the default loading dialog.
     *
     * @param contentMessageResId The dialog content message representative resource id.
     * @return A dialog that can be hidden through the [MaterialDialog.dismiss] method.
     */
    protected fun buildDefaultLoadingDialog(@StringRes contentMessageResId: Int, customization: ((MaterialDialog.Builder) -> MaterialDialog.Builder)? = null): MaterialDialog {
        return buildDefaultDialog(contentMessageResId, R.string.loading) { builder ->
            builder.progress(true, 0)
            builder.cancelable(false)

            customization?.invoke(builder) ?: builder
        }
    }

    /**
     * Mounts a default dialog.
     *
     * @param contentMessageResId The message content resource id.
     * @param titleMessageResId The message title resource id.
     * @param customization A callback to allow the dialog customization by dependent classes.
     * @return The [MaterialDialog] object.
     */
    private fun buildDefaultDialog(@StringRes contentMessageResId: Int, @StringRes titleMessageResId: Int, customization: (MaterialDialog.Builder) -> MaterialDialog.Builder): MaterialDialog {
        return buildDefaultDialog(getString(contentMessageResId), getString(titleMessageResId), customization)
    }

    /**
     * Mounts a default dialog.
     *
     * @param contentMessage The dialog content message.
     * @param titleMessage The dialog title message.
     * @param customization A callback to allow the dialog customization by dependent classes.
     * @return The [MaterialDialog] object.
     */
    private fun buildDefaultDialog(contentMessage: String, titleMessage: String, customization: (MaterialDialog.Builder) -> MaterialDialog.Builder): MaterialDialog {
        return MaterialDialog.Builder(requireContext()).title(titleMessage).content(contentMessage).apply { customization(this) }.build()
    }
}
