/*
 * Describes a measurement unit read from the JSON keys "id", "nome" and "codigo" and passed
 * between Android components as a Parcelable. writeToParcel writes the three strings in order, and
 * the Parcel constructor reads them back in that same order.
 */
package evmevo.core.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MeasurementUnitModel(

    @SerializedName("id")
    val id: String,

    @SerializedName("nome")
    val name: String,

    @SerializedName("codigo")
    val code: String?

) : Parcelable {

    /**
     * Reads must follow the order used in writeToParcel. A null id or name in the parcel fails on
     * !! with a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<MeasurementUnitModel> {
        override fun createFromParcel(parcel: Parcel): MeasurementUnitModel {
            return MeasurementUnitModel(parcel)
        }

        override fun newArray(size: Int): Array<MeasurementUnitModel?> {
            return arrayOfNulls(size)
        }
    }
}
