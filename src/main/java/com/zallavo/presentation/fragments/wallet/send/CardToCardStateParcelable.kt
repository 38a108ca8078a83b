/*
 * Lets the card-to-card send screen save a state that carries no data. writeToParcel puts one int
 * marker into the parcel, and the creator consumes it and returns this same object, so restoring
 * never builds a new instance and the parcel stays aligned for later reads.
 */
package com.zallavo.presentation.fragments.wallet.send

import android.os.Parcel
import android.os.Parcelable

object CardToCardStateParcelable : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<CardToCardStateParcelable> = ParcelCreator()

    class ParcelCreator : Parcelable.Creator<CardToCardStateParcelable> {
        override fun createFromParcel(parcel: Parcel): CardToCardStateParcelable {
            // Reads the marker written by writeToParcel and returns the singleton instance.
            parcel.readInt()

            return CardToCardStateParcelable
        }

        override fun newArray(size: Int): Array<CardToCardStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
