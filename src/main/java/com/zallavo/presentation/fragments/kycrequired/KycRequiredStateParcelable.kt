/*
 * A Parcelable singleton with no fields, used as the saved state of the screen. It writes one int
 * marker and reads it back, and unparcelling always returns the same object.
 */
package com.zallavo.presentation.fragments.kycrequired

import android.os.Parcel
import android.os.Parcelable

object KycRequiredStateParcelable : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes one marker value, which createFromParcel must read, so that later entries in the
        // parcel stay aligned.
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<KycRequiredStateParcelable> = Creator()

    class Creator : Parcelable.Creator<KycRequiredStateParcelable> {

        override fun createFromParcel(source: Parcel): KycRequiredStateParcelable {
            // The marker is read only to move the parcel position past it, and its value is
            // ignored.
            source.readInt()
            return KycRequiredStateParcelable
        }

        override fun newArray(size: Int): Array<KycRequiredStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
