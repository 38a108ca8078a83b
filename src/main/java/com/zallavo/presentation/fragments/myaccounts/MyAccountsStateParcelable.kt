/*
 * Parcelable with no fields. It writes a single int and reads one int back, discarding it, so
 * every restored instance equals a fresh one.
 */
package com.zallavo.presentation.fragments.myaccounts

import android.os.Parcel
import android.os.Parcelable

class MyAccountsStateParcelable() : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MyAccountsStateParcelable> {
        override fun createFromParcel(parcel: Parcel): MyAccountsStateParcelable {
            // Consumes the one value written by writeToParcel, keeping reads and writes matched.
            parcel.readInt()
            return MyAccountsStateParcelable()
        }

        override fun newArray(size: Int): Array<MyAccountsStateParcelable?> = arrayOfNulls(size)
    }
}
