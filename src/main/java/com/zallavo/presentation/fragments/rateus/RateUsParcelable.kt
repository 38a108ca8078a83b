/*
 * Holds the rate-us state as a Parcelable: the older rating part plus the parcelable states of the
 * header, review input, proceed button and cancel button. writeToParcel and createFromParcel use
 * the same fixed order, so the two must change together.
 */
package com.zallavo.presentation.fragments.rateus

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

data class RateUsParcelable(
    val stateV1: RateUsParcelableOld,
    val header: Header.StateParcelable,
    val inputText: InputField.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val cancelButton: Button.OptionalParcelable,
) : Parcelable {
    override fun describeContents(): Int {
        // 0 declares that no file descriptors are held.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The older part is written inline through its own writeToParcel, with no class header. It
        // is read back by calling RateUsParcelableOld.createFromParcel directly.
        stateV1.writeToParcel(parcel, flags)
        parcel.writeParcelable(header, flags)
        parcel.writeParcelable(inputText, flags)
        parcel.writeParcelable(proceedButton, flags)
        parcel.writeParcelable(cancelButton, flags)
    }

    companion object CREATOR : Parcelable.Creator<RateUsParcelable> {
        override fun createFromParcel(parcel: Parcel): RateUsParcelable {
            // Each nested read is forced with !!, so a null read throws NullPointerException.
            return RateUsParcelable(
                RateUsParcelableOld.createFromParcel(parcel),
                parcel.readParcelable<Header.StateParcelable>(RateUsParcelable::class.java.classLoader)!!,
                parcel.readParcelable<InputField.StateParcelable>(RateUsParcelable::class.java.classLoader)!!,
                parcel.readParcelable<Button.StateParcelable>(RateUsParcelable::class.java.classLoader)!!,
                parcel.readParcelable<Button.OptionalParcelable>(RateUsParcelable::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<RateUsParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
