/*
 * Parcelable holder for a dialog's title, content and confirm label, written as three strings in a
 * fixed order. Subclasses can call fillGenericDialogFieldsFromParcel to read these first.
 */
package evmevo.core.ui.dialog

import android.os.Parcel
import android.os.Parcelable

open class GenericDialogModel(
  var title: String = "",
  var content: String = "",
  var confirmButtonLabel: String = "") : Parcelable {

  constructor(parcel: Parcel) : this() {
    fillGenericDialogFieldsFromParcel(parcel)
  }

  protected fun fillGenericDialogFieldsFromParcel(parcel: Parcel) {
    // Reads must follow writeToParcel's order; a null string read back makes !! throw.
    title = parcel.readString()!!
    content = parcel.readString()!!
    confirmButtonLabel = parcel.readString()!!
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(content)
    parcel.writeString(confirmButtonLabel)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<GenericDialogModel> {
    override fun createFromParcel(parcel: Parcel): GenericDialogModel {
      return GenericDialogModel(parcel)
    }

    override fun newArray(size: Int): Array<GenericDialogModel?> {
      return arrayOfNulls(size)
    }
  }
}
