/*
 * Stores the initial email as a single string, written with writeString and read back with
 * readString in the same position.
 */
package com.zallavo.presentation.fragments.mailchange

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable state for the mail change feature.
 * The state here is only the initial email.
 */
data class MailChangeStateParcelableOld(
    val initialEmail: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(initialEmail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MailChangeStateParcelableOld> {
        override fun createFromParcel(parcel: Parcel): MailChangeStateParcelableOld {
            return MailChangeStateParcelableOld(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MailChangeStateParcelableOld?> {
            return arrayOfNulls(size)
        }
    }
}
