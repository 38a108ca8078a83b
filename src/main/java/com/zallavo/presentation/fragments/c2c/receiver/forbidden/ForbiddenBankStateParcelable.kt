/*
 * Holds the forbidden-bank dialog's four texts in a Parcelable form. writeToParcel and
 * createFromParcel must handle the fields in the same fixed order: title, description,
 * goToInstructionButton, cancelButton.
 */
package com.zallavo.presentation.fragments.c2c.receiver.forbidden

import android.os.Parcel
import android.os.Parcelable

data class ForbiddenBankStateParcelable(
    val title: String,
    val description: String,
    val goToInstructionButton: String,
    val cancelButton: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A Parcel has no field names, so reordering these writes without reordering the reads
        // below would put texts into the wrong fields.
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(goToInstructionButton)
        dest.writeString(cancelButton)
    }

    companion object CREATOR : android.os.Parcelable.Creator<ForbiddenBankStateParcelable> {
        override fun createFromParcel(parcel: Parcel): ForbiddenBankStateParcelable {
            return ForbiddenBankStateParcelable(
                title = parcel.readString()!!,
                description = parcel.readString()!!,
                goToInstructionButton = parcel.readString()!!,
                cancelButton = parcel.readString()!!
            )
        }

        /**
         * The Parcelable framework uses this to get a typed array that it fills afterwards.
         */
        override fun newArray(size: Int): Array<ForbiddenBankStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
