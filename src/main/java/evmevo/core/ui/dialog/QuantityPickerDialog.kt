/*
 * Shows a dialog with a number picker for a quantity and a picker over a list of measurement
 * units, and on confirm passes the chosen quantity and unit to the listener set through
 * setPickQuantityListener. Callers set the public fields before showing it.
 * onCreateNewModelInstance copies those fields into a QuantityPickerDialogModel, and
 * onRestoreModelInstance copies them back. onViewCreated reads the maximum, the unit list and the
 * selected index from that model. dismiss resets the model's quantity and unit selection.
 */
package evmevo.core.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import evmevo.core.model.MeasurementUnitModel
import evmevo.core.ui.picker.GenericPicker
import evmevo.core.ui.picker.NumberPicker
import evmevo.wms.ambev.R

import timber.log.Timber

open class QuantityPickerDialog : GenericDialog() {

    /**
     * Stays null until setPickQuantityListener is called, and while it is null, confirming only
     * logs the pick.
     */
    protected var onPickQuantity: ((quantity: Int, measurementUnit: MeasurementUnitModel) -> Unit)? =
        null

    var quantityValue = 0
    var maxQuantity = Int.MAX_VALUE
    /**
     * Used only as the quantity picker's minimum, and unlike the other fields here it is not
     * copied into the dialog model.
     */
    var minValue = 1
    var measurementUnitList: List<MeasurementUnitModel> = listOf()
    var selectedMeasurementUnitIndex = 0

    /**
     * Turns a unit into the label shown in the unit picker, by default its code or an empty string
     * when the code is null. Labels are built once in onViewCreated, so replace this before the
     * view is created.
     */
    private var mMeasurementUnitTextAdapter: ((model: MeasurementUnitModel) -> String) =
        { model -> model.code ?: "" }

    fun setMeasurementUnitTextAdapter(adapter: (model: MeasurementUnitModel) -> String) {
        mMeasurementUnitTextAdapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dialogModel = getDialogModel<QuantityPickerDialogModel>()

        view.findViewById<NumberPicker>(R.id.cpQuantityPickerDialogQuantity).also {
            it.minValue = minValue
            // The maximum comes from the model rather than the field, while the starting value
            // comes from the quantityValue field.
            it.maxValue = dialogModel.maxQuantity
            it.value = quantityValue
        }

        view.findViewById<GenericPicker>(R.id.cpQuantityPickerDialogMeasurementUnit).also {
            it.valueIndex = dialogModel.selectedMeasurementUnitIndex
            val values = dialogModel.measurementUnitList.map { model ->
                GenericPicker.GenericPickerValue(model, mMeasurementUnitTextAdapter(model))
            }
            it.setValues(values)
        }

        view.findViewById<TextView>(R.id.btGenericDialogConfirm).setOnClickListener {
            // With no unit selected, the listener gets a unit whose three values are all empty
            // strings instead of null.
            val measurementUnitModel =
                view.findViewById<GenericPicker>(R.id.cpQuantityPickerDialogMeasurementUnit).value?.model as MeasurementUnitModel?
                    ?: MeasurementUnitModel("", "", "")
            Timber.i("QuantityPicker - quantity: ${view.findViewById<NumberPicker>(R.id.cpQuantityPickerDialogQuantity).value} | measurementUnitModel: $measurementUnitModel")
            // Nothing in this handler dismisses the dialog, and the listener receives quantity 0
            // if the picker has no value.
            onPickQuantity?.also {
                it(
                    view.findViewById<NumberPicker>(R.id.cpQuantityPickerDialogQuantity).value ?: 0,
                    measurementUnitModel
                )
            }
        }
    }

    fun setPickQuantityListener(listener: (quantity: Int, measurementUnit: MeasurementUnitModel) -> Unit) {
        onPickQuantity = listener
    }

    override fun getContentView(inflater: LayoutInflater, parentView: FrameLayout): View {
        return inflater.inflate(R.layout.quantity_picker_dialog, parentView, false)
    }

    override fun onRestoreModelInstance(dialogModel: GenericDialogModel) {
        super.onRestoreModelInstance(dialogModel)

        // Copies each saved model value back into the matching field. minValue is not part of the
        // model and keeps its current value.
        with(dialogModel as QuantityPickerDialogModel) {
            this@QuantityPickerDialog.selectedMeasurementUnitIndex = selectedMeasurementUnitIndex
            this@QuantityPickerDialog.maxQuantity = maxQuantity
            this@QuantityPickerDialog.quantityValue = quantityValue
            this@QuantityPickerDialog.measurementUnitList = measurementUnitList
        }
    }

    override fun onCreateNewModelInstance(dialogModel: GenericDialogModel) {
        super.onCreateNewModelInstance(dialogModel)

        with(dialogModel as QuantityPickerDialogModel) {
            selectedMeasurementUnitIndex = this@QuantityPickerDialog.selectedMeasurementUnitIndex
            maxQuantity = this@QuantityPickerDialog.maxQuantity
            quantityValue = this@QuantityPickerDialog.quantityValue
            measurementUnitList = this@QuantityPickerDialog.measurementUnitList
        }
    }

    override fun getNewModelInstance(): QuantityPickerDialogModel {
        return QuantityPickerDialogModel()
    }

    override fun dismiss() {
        val dialogModel = getDialogModel<QuantityPickerDialogModel>()
        // Resets the model so a later restore starts at quantity 1 and the first unit, while this
        // instance's own fields keep their values.
        dialogModel.quantityValue = 1
        dialogModel.selectedMeasurementUnitIndex = 0
        super.dismiss()
    }

    companion object {
        /**
         * Each read builds a new, unconfigured dialog, so fields and listeners set on one read are
         * not seen by the next.
         */
        val instance: QuantityPickerDialog
            get() = QuantityPickerDialog()
    }
}
