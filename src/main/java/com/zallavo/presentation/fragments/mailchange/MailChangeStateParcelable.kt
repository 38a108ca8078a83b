/*
 * Combines the older email-only state with the saved states of the header, email input and change
 * button, so the whole screen can be written to a parcel. Fields are written and read in one fixed
 * order. createFromParcel must mirror writeToParcel exactly, or every later read is misaligned.
 */
package com.zallavo.presentation.fragments.mailchange

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

data class MailChangeStateParcelable(
    val stateV1: MailChangeStateParcelableOld,
    val header: Header.StateParcelable,
    val inputEmail: InputField.StateParcelable,
    val changeButton: Button.StateParcelable,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The older state writes its field inline with no class header, so the reader calls its
        // CREATOR directly instead of using readParcelable.
        stateV1.writeToParcel(parcel, flags)
        parcel.writeParcelable(header, flags)
        parcel.writeParcelable(inputEmail, flags)
        parcel.writeParcelable(changeButton, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MailChangeStateParcelable> {
        override fun createFromParcel(parcel: Parcel): MailChangeStateParcelable {
            val stateV1 = MailChangeStateParcelableOld.CREATOR.createFromParcel(parcel)
            // Each read uses this class's loader to find the nested parcelable class, and the !!
            // throws NullPointerException if a null was read.
            val header = parcel.readParcelable<Header.StateParcelable>(
                MailChangeStateParcelable::class.java.classLoader
            )!!

            val inputEmail = parcel.readParcelable<InputField.StateParcelable>(
                MailChangeStateParcelable::class.java.classLoader
            )!!

            val changeButton = parcel.readParcelable<Button.StateParcelable>(
                MailChangeStateParcelable::class.java.classLoader
            )!!

            return MailChangeStateParcelable(
                stateV1 = stateV1,
                header = header,
                inputEmail = inputEmail,
                changeButton = changeButton,
            )
        }

        override fun newArray(size: Int): Array<MailChangeStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
