/*
 * Carries the screen's description string through a Parcel. writeToParcel and CREATOR must handle
 * the same single string in the same order.
 */
package com.zallavo.presentation.fragments.dalretec

import android.os.Parcel
import android.os.Parcelable

internal data class DalreTecParcelable(val dalreTecDescription: String) : Parcelable {

    override fun describeContents(): Int {
        // Zero means the contents hold no special objects such as file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dalreTecDescription)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DalreTecParcelable> =
            object : Parcelable.Creator<DalreTecParcelable> {
                override fun createFromParcel(source: Parcel): DalreTecParcelable {
                    // A null string read here makes the cast throw.
                    return DalreTecParcelable(source.readString() as String)
                }

                override fun newArray(size: Int): Array<DalreTecParcelable?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
