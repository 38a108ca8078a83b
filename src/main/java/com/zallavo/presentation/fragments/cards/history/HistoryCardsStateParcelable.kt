/*
 * A stateless singleton that can travel through a Parcel: writing puts one int marker, and reading
 * consumes that int and returns the same object.
 */
package com.zallavo.presentation.fragments.cards.history

import android.os.Parcel
import android.os.Parcelable

object HistoryCardsStateParcelable : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<HistoryCardsStateParcelable> {
        override fun newArray(size: Int): Array<HistoryCardsStateParcelable?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): HistoryCardsStateParcelable {
            // The marker is read only to keep the parcel position aligned with what writeToParcel
            // wrote; its value is ignored.
            parcel.readInt()
            return HistoryCardsStateParcelable
        }

    }
}
