/*
 * A stateless singleton argument type. When written to a Parcel it stores one int, and when read
 * it consumes that int and returns the same object.
 */
package com.zallavo.presentation.fragments.worldwide

import android.os.Parcel
import android.os.Parcelable

object WorldWideTransferParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    @JvmField
    val CREATOR: Parcelable.Creator<WorldWideTransferParcelable> = object : Parcelable.Creator<WorldWideTransferParcelable> {
        override fun createFromParcel(source: Parcel): WorldWideTransferParcelable {
            // Reading the int keeps the parcel's read position matching what writeToParcel wrote.
            source.readInt()
            return WorldWideTransferParcelable
        }

        override fun newArray(size: Int): Array<WorldWideTransferParcelable?> = arrayOfNulls(size)
    }
}
