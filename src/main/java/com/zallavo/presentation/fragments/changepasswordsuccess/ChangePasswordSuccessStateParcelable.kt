/*
 * Saved state for a screen that has no data. Its parcel form is a single int marker, and reading
 * always returns the same object.
 */
package com.zallavo.presentation.fragments.changepasswordsuccess

import android.os.Parcel
import android.os.Parcelable

object ChangePasswordSuccessStateParcelable : Parcelable {

    @JvmField
    val CREATOR = object : Parcelable.Creator<ChangePasswordSuccessStateParcelable> {
        override fun createFromParcel(parcel: Parcel): ChangePasswordSuccessStateParcelable {
            // Consumes the marker written by writeToParcel, so the parcel position stays aligned.
            parcel.readInt()
            return ChangePasswordSuccessStateParcelable
        }

        override fun newArray(size: Int): Array<ChangePasswordSuccessStateParcelable?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

}
