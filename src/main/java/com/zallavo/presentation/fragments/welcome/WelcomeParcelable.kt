/*
 * Holds welcome-screen state: an optional serialized next action and the current page index. Both
 * are written to a Parcel and read back in the same order, and the string may be null on both
 * sides.
 */
package com.zallavo.presentation.fragments.welcome

import android.os.Parcel
import android.os.Parcelable

data class WelcomeParcelable(
    val serializedNextAction: String?,
    val page: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(serializedNextAction)
        parcel.writeInt(page)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WelcomeParcelable> {
        override fun createFromParcel(parcel: Parcel): WelcomeParcelable {
            return WelcomeParcelable(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<WelcomeParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
