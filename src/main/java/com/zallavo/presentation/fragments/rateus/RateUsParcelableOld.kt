/*
 * Carries the older rate-us state, a single preferred rating, written and read as one int with no
 * type header.
 */
package com.zallavo.presentation.fragments.rateus

import android.os.Parcel
import android.os.Parcelable

data class RateUsParcelableOld(
    val preferredRating: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(preferredRating)
    }

    companion object CREATOR : Parcelable.Creator<RateUsParcelableOld> {
        override fun createFromParcel(parcel: Parcel): RateUsParcelableOld {
            // The read takes exactly the one int that writeToParcel wrote. This keeps the parcel
            // position right for the reads that RateUsParcelable makes next.
            return RateUsParcelableOld(parcel.readInt())
        }

        override fun newArray(size: Int): Array<RateUsParcelableOld?> {
            return arrayOfNulls(size)
        }
    }
}
