/*
 * Stores the splash state in a Parcel as an int flag followed by a nullable string, so it can be
 * saved with the fragment and rebuilt later.
 */
package com.zallavo.presentation.fragments.splash

import android.os.Parcel
import android.os.Parcelable

data class SplashStateParcelable(
    val isForAuthorizedUser: Boolean,
    val serializedNextAction: String?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // True is written as 1 and false as 0; createFromParcel treats any nonzero int as true and
        // reads the string second, matching this order.
        dest.writeInt(if (isForAuthorizedUser) 1 else 0)
        dest.writeString(serializedNextAction)
    }

    companion object CREATOR : Parcelable.Creator<SplashStateParcelable> {
        override fun createFromParcel(parcel: Parcel) =
            SplashStateParcelable(
                isForAuthorizedUser = parcel.readInt() != 0,
                serializedNextAction = parcel.readString(),
            )

        override fun newArray(size: Int) =
            arrayOfNulls<SplashStateParcelable?>(size)
    }
}
