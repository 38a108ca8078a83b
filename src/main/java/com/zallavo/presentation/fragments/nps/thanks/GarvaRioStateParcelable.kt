/*
 * Carries the thanks dialog's nullable promo code across a Parcel. writeToParcel writes that one
 * string, and CREATOR reads it back with readString.
 */
package com.zallavo.presentation.fragments.nps.thanks

import android.os.Parcel
import android.os.Parcelable

class GarvaRioStateParcelable(val promoCode: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write must stay in the same order as the reads in createFromParcel if more fields
        // are added.
        dest.writeString(promoCode)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<GarvaRioStateParcelable> =
            object : Parcelable.Creator<GarvaRioStateParcelable> {
                override fun createFromParcel(parcel: Parcel): GarvaRioStateParcelable {
                    return GarvaRioStateParcelable(parcel.readString())
                }

                override fun newArray(size: Int): Array<GarvaRioStateParcelable?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
