/*
 * Holds the quantity dialog's settings and selection and carries them through an Android Parcel,
 * after the fields of GenericDialogModel. Values are written and read in one fixed order, so a new
 * field must go at the same place in both writeToParcel and fillQuantityPickerDialogFromParcel.
 */
package evmevo.core.ui.dialog

import android.os.Parcel
import android.os.Parcelable

import evmevo.core.model.MeasurementUnitModel

open class QuantityPickerDialogModel(
    var measurementUnitList: List<MeasurementUnitModel> = listOf(),
    var maxQuantity: Int = Int.MAX_VALUE,
    var quantityValue: Int = 0,
    var selectedMeasurementUnitIndex: Int = 0,
    var measurementUnitsText: Array<String> = arrayOf()
) : GenericDialogModel() {

    /**
     * Reads the base fields first to match writeToParcel, which calls super before writing its own
     * fields.
     */
    constructor(`in`: Parcel) : this() {
        fillGenericDialogFieldsFromParcel(`in`)
        fillQuantityPickerDialogFromParcel(`in`)
    }

    protected fun fillQuantityPickerDialogFromParcel(`in`: Parcel) {
        // readList appends to the given list, so it needs a mutable one
        measurementUnitList = ArrayList<MeasurementUnitModel>().also {
            `in`.readList(it, MeasurementUnitModel::class.java.classLoader)
        }
        maxQuantity = `in`.readInt()
        quantityValue = `in`.readInt()
        selectedMeasurementUnitIndex = `in`.readInt()
        // The size written just before the strings lets this allocate an array of exactly that
        // length for readStringArray to fill.
        measurementUnitsText = Array(`in`.readInt(), { "" })
        `in`.readStringArray(measurementUnitsText)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)

        // For example, two units, maximum 10, quantity 3, index 1 and labels KG and UN are written
        // as the list, then 10, 3, 1, 2 and the two strings.
        out.writeList(measurementUnitList)
        out.writeInt(maxQuantity)
        out.writeInt(quantityValue)
        out.writeInt(selectedMeasurementUnitIndex)
        out.writeInt(measurementUnitsText.size)
        out.writeStringArray(measurementUnitsText)
    }

    companion object {

        /**
         * Android looks up a static CREATOR field to rebuild the model from a parcel, and JvmField
         * exposes it as one.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QuantityPickerDialogModel> =
            object : Parcelable.Creator<QuantityPickerDialogModel> {

                override fun createFromParcel(parcel: Parcel): QuantityPickerDialogModel {
                    return QuantityPickerDialogModel(parcel)
                }

                override fun newArray(size: Int): Array<QuantityPickerDialogModel?> {
                    return arrayOfNulls(size)
                }

            }
    }

}
