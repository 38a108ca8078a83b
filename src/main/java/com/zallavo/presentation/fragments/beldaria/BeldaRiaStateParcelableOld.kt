/*
 * Carries one confirmation id through a Parcel: writeToParcel writes it as a single string and
 * CREATOR reads that string back from the same position.
 */
package com.zallavo.presentation.fragments.beldaria

import android.os.Parcel
import android.os.Parcelable

data class BeldaRiaStateParcelableOld(
    val confirmationId: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BeldaRiaStateParcelableOld> {
        override fun createFromParcel(parcel: Parcel): BeldaRiaStateParcelableOld {
            // The non-null assertion throws if the parcel holds a null string at this position.
            return BeldaRiaStateParcelableOld(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BeldaRiaStateParcelableOld?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(confirmationId)
    }

}
