/*
 * Gives the transactions screen a saved state with no fields. One int marker is written per
 * instance, and ParcelCreator reads and discards it before handing back the object itself, so
 * reads and writes stay in step for whatever else shares the parcel.
 */
package com.zallavo.presentation.fragments.wallet.transactions

import android.os.Parcel
import android.os.Parcelable

object TransactionsStateParcelable : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<TransactionsStateParcelable> = ParcelCreator()

    class ParcelCreator : Parcelable.Creator<TransactionsStateParcelable> {
        override fun createFromParcel(parcel: Parcel): TransactionsStateParcelable {
            // Reads the marker written by writeToParcel and returns the singleton instance.
            parcel.readInt()

            return TransactionsStateParcelable
        }

        override fun newArray(size: Int): Array<TransactionsStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
