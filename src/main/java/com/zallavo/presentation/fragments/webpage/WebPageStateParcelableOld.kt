/*
 * Writes the web page's starting URL, optional title and two flags into a Parcel and reads them
 * back in the same field order.
 */
package com.zallavo.presentation.fragments.webpage

import android.os.Parcel
import android.os.Parcelable

data class WebPageStateParcelableOld(
    val initialUrl: String,
    val title: String?,
    val hideNavBar: Boolean,
    val followAppDarkModeSettings: Boolean
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(initialUrl)
        parcel.writeString(title)
        // Booleans are stored as ints, 1 for true and 0 for false; reading treats any nonzero
        // value as true.
        parcel.writeInt(if (hideNavBar) 1 else 0)
        parcel.writeInt(if (followAppDarkModeSettings) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebPageStateParcelableOld> {
        override fun createFromParcel(parcel: Parcel): WebPageStateParcelableOld {
            return WebPageStateParcelableOld(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WebPageStateParcelableOld?> {
            return arrayOfNulls(size)
        }
    }
}
