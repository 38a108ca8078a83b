/*
 * A data-free Parcelable singleton used as the profile screen's saved state; it always restores as
 * the same object.
 */
package com.zallavo.presentation.fragments.profileroot

import android.os.Parcel
import android.os.Parcelable

object ProfileRootStateParcelable : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A single int is written here and read back in createFromParcel so both sides consume the
        // same bytes.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR = object : Parcelable.Creator<ProfileRootStateParcelable> {
        override fun createFromParcel(parcel: Parcel): ProfileRootStateParcelable {
            parcel.readInt()
            return ProfileRootStateParcelable
        }

        override fun newArray(size: Int): Array<ProfileRootStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
