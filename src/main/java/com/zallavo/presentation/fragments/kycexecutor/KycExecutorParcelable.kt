/*
 * A stateless singleton that implements Parcelable. Writing stores a single int marker, and
 * reading consumes that marker and returns the same object.
 */
package com.zallavo.presentation.fragments.kycexecutor

import android.os.Parcel
import android.os.Parcelable

object KycExecutorParcelable : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<KycExecutorParcelable> = ParcelableCreator()

    class ParcelableCreator : Parcelable.Creator<KycExecutorParcelable> {
        override fun createFromParcel(source: Parcel): KycExecutorParcelable {
            // The marker is read so that the parcel position matches what writeToParcel wrote; its
            // value is ignored.
            source.readInt();return KycExecutorParcelable
        }

        override fun newArray(size: Int): Array<KycExecutorParcelable?> =
            arrayOfNulls(size)
    }
}
