/*
 * Makes the main screen's singleton state parcelable: writing stores a single marker int, and
 * reading returns the same object.
 */
package com.zallavo.presentation.activities.main

import android.os.Parcel
import android.os.Parcelable

object MainStateParcelable : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MainStateCreator : Parcelable.Creator<MainStateParcelable> {
        override fun createFromParcel(parcel: Parcel): MainStateParcelable {
           // Reads the marker int back so the parcel position matches what writeToParcel wrote.
           parcel.readInt()
            return MainStateParcelable
        }

        override fun newArray(size: Int): Array<MainStateParcelable?> =
            arrayOfNulls(size)
    }

    @Suppress("unused") @JvmField val CREATOR: Parcelable.Creator<MainStateParcelable> = MainStateCreator()
}
