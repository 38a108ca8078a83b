/*
 * Parcels the single navigateToRoot flag for the success screen, writing it as the int 1 or 0 and
 * reading any nonzero int back as true.
 */
package com.zallavo.presentation.fragments.rateussuccess

import android.os.Parcel
import android.os.Parcelable

data class RateUsSuccessStateParcelable(
    val navigateToRoot: Boolean
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(if (navigateToRoot) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RateUsSuccessStateParcelable> =
            object : Parcelable.Creator<RateUsSuccessStateParcelable> {
                override fun createFromParcel(parcel: Parcel): RateUsSuccessStateParcelable {
                    // This read must mirror the single writeInt in writeToParcel; any added field
                    // needs the same order on both sides.
                    return RateUsSuccessStateParcelable(parcel.readInt() != 0)
                }

                override fun newArray(size: Int): Array<RateUsSuccessStateParcelable?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
