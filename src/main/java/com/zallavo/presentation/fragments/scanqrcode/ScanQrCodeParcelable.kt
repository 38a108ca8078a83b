/*
 * Stateless Parcelable for this screen; its companion holds the single shared instance and the
 * CREATOR field that Android looks up to rebuild it.
 */
package com.zallavo.presentation.fragments.scanqrcode

import android.os.Parcel
import android.os.Parcelable

// Stateless marker: only a placeholder int is written, and reading always yields the shared instance
class ScanQrCodeParcelable private constructor() : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class ParcelableCreator : Parcelable.Creator<ScanQrCodeParcelable> {
        override fun createFromParcel(parcel: Parcel): ScanQrCodeParcelable {
            // Reads the placeholder int so the parcel position matches what writeToParcel wrote.
            parcel.readInt()
            return instance
        }

        override fun newArray(size: Int): Array<ScanQrCodeParcelable?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScanQrCodeParcelable> = ParcelableCreator()

        @JvmField
        val instance = ScanQrCodeParcelable()
    }
}
