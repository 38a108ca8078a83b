/*
 * Packs the service provider dialog state, a single country int, into a Parcel and reads it back
 * in the same order.
 */
package com.zallavo.presentation.fragments.c2c.receiver.mobilemoney

import android.os.Parcel
import android.os.Parcelable

data class ServiceProviderStateParcelable(
    val country: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(country)
    }

    class StateParcelableCreator : Parcelable.Creator<ServiceProviderStateParcelable> {
        override fun createFromParcel(parcel: Parcel) = ServiceProviderStateParcelable(
            country = parcel.readInt()
        )

        override fun newArray(size: Int): Array<ServiceProviderStateParcelable?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceProviderStateParcelable> = StateParcelableCreator()
    }
}
