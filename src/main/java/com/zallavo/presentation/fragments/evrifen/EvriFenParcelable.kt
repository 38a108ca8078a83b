/*
 * Holds a promo title and description in a Parcelable so they can travel in a fragment's saved
 * state. writeToParcel and the Parcel constructor handle the two strings in the same order, and
 * CREATOR rebuilds instances from that order.
 */
package com.zallavo.presentation.fragments.evrifen

import android.os.Parcel
import android.os.Parcelable

data class EvriFenParcelable(
    val promoTitle: String,
    val promoDescription: String,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        promoTitle = parcel.readString()!!,
        promoDescription = parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promoTitle)
        parcel.writeString(promoDescription)
    }

    override fun describeContents(): Int {
        // Zero, because only strings are written and no file descriptors.
        return 0
    }

    /**
     * Android looks up the static field named CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<EvriFenParcelable> {

        override fun createFromParcel(parcel: Parcel) = EvriFenParcelable(parcel)

        override fun newArray(size: Int) = arrayOfNulls<EvriFenParcelable>(size)
    }
}
