/*
 * Holds two navigation values for the unlock screen and writes them to a Parcel by hand.
 */
package com.zallavo.presentation.fragments.passcode.unlock

import android.os.Parcel
import android.os.Parcelable

class UnlockStateParcelableOld(
    val navigateToDashBoardAfter: Boolean,
    val serializedNextAction: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an int, true as 1 and false as 0; the read side treats any
        // non-zero value as true.
        dest.writeInt(if (navigateToDashBoardAfter) 1 else 0)
        // writeString accepts null and readString returns it as null, so serializedNextAction
        // keeps its nullability across the round trip.
        dest.writeString(serializedNextAction)
    }

    companion object CREATOR : Parcelable.Creator<UnlockStateParcelableOld> {
        override fun createFromParcel(parcel: Parcel): UnlockStateParcelableOld {
            return UnlockStateParcelableOld(parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int): Array<UnlockStateParcelableOld?> {
            return arrayOfNulls(size)
        }
    }
}
