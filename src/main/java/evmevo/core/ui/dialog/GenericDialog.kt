/*
 * Shows a full-width dialog with a coloured header and round icon, a title, content text, an
 * optional subclass view, and cancel and confirm buttons that give way to a progress bar while
 * loading. onCreateView inflates the layout, then onViewCreated restores or builds the model and
 * binds its fields to the views. The model carries title, content and confirm label across
 * recreation: onSaveInstanceState copies the fields into it and parcels it, and the next
 * onViewCreated reads it back.
 */
package evmevo.core.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import evmevo.core.util.setDisplay
import evmevo.wms.ambev.R
import kotlinx.android.synthetic.main.generic_dialog.view.*

import android.app.DialogFragment

@Suppress("DEPRECATION")
open class GenericDialog : DialogFragment() {

  var title: String = ""
  var content: String = ""
  var confirmButtonLabel: String = ""
  var headerBackgroundColor: Int = R.color.colorBackgroundDelete
  var headerIcon: Int = R.drawable.rounded_quantity_picker_icon
  /**
   * Int.MIN_VALUE means no inset; any other value insets the icon layer by that much on all four
   * sides.
   */
  var headerIconSpace: Int = Int.MIN_VALUE

  protected lateinit var successButton: TextView

  protected lateinit var dialogModel: GenericDialogModel

  // Another JVM name: dialogModel's getter is getDialogModel() already.
  @Suppress("UNCHECKED_CAST")
  @JvmName("getTypedDialogModel")
  protected fun <T : GenericDialogModel> getDialogModel(): T = dialogModel as T

  override fun onStart() {
    super.onStart()
    // Repeats the full-width, wrap-height sizing once the dialog starts.
    dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    // The title feature must be dropped before the dialog's content is set, which happens after
    // onCreateView.
    dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

    val rootView = inflater.inflate(R.layout.generic_dialog, container)
    // getContentView runs twice here, once for the check and once for the view added; with null
    // the frame is hidden.
    if (getContentView(inflater, rootView.flGenericPickerContentContainer) != null) {
      rootView.flGenericPickerContentContainer
          .addView(getContentView(inflater, rootView.flGenericPickerContentContainer))
    } else {
      rootView.flGenericPickerContentContainer.setDisplay(false)
    }

    return rootView
  }

  /**
   * Hook for subclasses: the returned view goes into the content frame, and null leaves it hidden.
   */
  open protected fun getContentView(inflater: LayoutInflater, parentView: FrameLayout): View? {
    return null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Restoring or setting model instance starting information (title, content, button label, etc)
    initStatedParameters(savedInstanceState)

    // Binding follows initStatedParameters, so restored values replace whatever the fields held.
    this.view.tvGenericDialogTitle.text = title
    this.view.tvGenericDialogContent.text = content
    // The header colour also fills the icon oval and colours the confirm text.
    this.view.ivGenericDialogHeader
        .setImageDrawable(ColorDrawable(ContextCompat.getColor(activity, headerBackgroundColor)))

    val headerIconLayoutDrawable = buildHeaderIconLayerDrawable()

    this.view.ivGenericDialogHeaderIcon.setImageDrawable(headerIconLayoutDrawable)
    this.view.btGenericDialogCancel.setOnClickListener { dismiss() }
    successButton = this.view.btGenericDialogConfirm
    this.view.btGenericDialogConfirm.text = confirmButtonLabel
    this.view.btGenericDialogConfirm.setTextColor(ContextCompat.getColor(activity, headerBackgroundColor))
    // The listener is read at click time, so it may be set after creation; null makes the click do
    // nothing.
    this.view.btGenericDialogConfirm.setOnClickListener { this.onSuccessButtonClickListener?.invoke() }

    // Starts idle: buttons shown, error hidden, dialog cancelable.
    toggleLoadingStuff(false)
  }

  /**
   * Layer 0 is an oval in the header colour with a white border of the dimen width; layer 1 is the
   * icon drawn over it.
   */
  private fun buildHeaderIconLayerDrawable(): LayerDrawable {
    val ovalShape = GradientDrawable()
    ovalShape.shape = GradientDrawable.OVAL
    ovalShape.setColor(ContextCompat.getColor(activity, headerBackgroundColor))
    ovalShape.setStroke(activity.resources.getDimension(R.dimen.rounded_quantity_picker_icon_border).toInt(),
        ContextCompat.getColor(activity, android.R.color.white))

    val logoDrawable = ContextCompat.getDrawable(activity, headerIcon)

    val headerIconLayoutDrawable = LayerDrawable(arrayOf(ovalShape, logoDrawable))

    // set the desired spacing of the logoDrawable, within the bounds of ovalShape
    if (headerIconSpace != Int.MIN_VALUE) {
      headerIconLayoutDrawable.setLayerInset(1, // 1 is the index to the logoDrawable
          headerIconSpace, // left
          headerIconSpace, // top
          headerIconSpace, // right
          headerIconSpace) // bottom
    }

    return headerIconLayoutDrawable
  }

  /**
   * With a bundle the parcel under DIALOG_MODEL_BUNDLE_KEY must exist, since !! throws if it is
   * missing.
   */
  private fun initStatedParameters(savedInstanceState: Bundle?) {
    val model: GenericDialogModel = if (savedInstanceState != null) {
      (savedInstanceState.getParcelable<Parcelable>(DIALOG_MODEL_BUNDLE_KEY)!!
          as GenericDialogModel).let {
        onRestoreModelInstance(it)
        it
      }
    } else {
      // The confirm string set by getNewModelInstance is overwritten with confirmButtonLabel,
      // which stays empty unless a caller set it.
      getNewModelInstance()
          .also {
            it.title = title
            it.confirmButtonLabel = confirmButtonLabel
            it.content = content

            onCreateNewModelInstance(it)
          }
    }

    dialogModel = model
  }

  companion object {
    const val DIALOG_MODEL_BUNDLE_KEY = "model_bk"

    fun getInstance(): GenericDialog {
      return GenericDialog()
    }
  }

  /**
   * @return A new instance of this Fragment's Model.
   */
  protected open fun getNewModelInstance(): GenericDialogModel {
      return GenericDialogModel(confirmButtonLabel = getString(R.string.confirm))
  }

  /**
   * Called when creating a new DialogModel instance and saving it to the saveInstanceState bundle
   */
  protected open fun onCreateNewModelInstance(dialogModel: GenericDialogModel) {
    // Runs for new models and before every save, so overrides should still copy these three
    // fields.
    dialogModel.title = title
    dialogModel.confirmButtonLabel = confirmButtonLabel
    dialogModel.content = content
  }

  /**
   * Called when transferring the properties of the restored DialogModel instance to this dialog
   */
  protected open fun onRestoreModelInstance(dialogModel: GenericDialogModel) {
    this.title = dialogModel.title
    this.content = dialogModel.content
    this.confirmButtonLabel = dialogModel.confirmButtonLabel
  }

  /**
   * Also hides any error, so showError must set its message after this call.
   */
  fun toggleLoadingStuff(loading: Boolean) {
    view.pbGenericDialogLoading.setDisplay(loading)
    view.btGenericDialogCancel.setDisplay(!loading)
    view.btGenericDialogConfirm.setDisplay(!loading)
    view.tvGenericDialogError.setDisplay(false)
    this.isCancelable = !loading
  }

  fun showError(message: String) {
    toggleLoadingStuff(false)
    view.tvGenericDialogError.text = message
    view.tvGenericDialogError.setDisplay(true)
  }

  /**
   * Confirm does not dismiss the dialog; the caller decides, for example after
   * toggleLoadingStuff(true).
   */
  var onSuccessButtonClickListener: (() -> Unit)? = null

  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)
    // Refreshing the model first makes the bundle hold the fields' latest values; a null outState
    // saves nothing.
    onCreateNewModelInstance(dialogModel)
    outState?.putParcelable(DIALOG_MODEL_BUNDLE_KEY, dialogModel)
  }
}
