/*
 * Carries one phone string through a Parcel. writeToParcel writes the string, and CREATOR reads it
 * back as the single field in the same order.
 */
package com.zallavo.presentation.fragments.callelio

import android.os.Parcel
import android.os.Parcelable

class CalleLioParcelable(
    val phone: String
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CalleLioParcelable> {

            override fun createFromParcel(parcel: Parcel): CalleLioParcelable {
                // The !! throws if the parcel holds null here. writeToParcel always writes the
                // non-null phone, so a round trip yields a value.
                return CalleLioParcelable(
                    phone = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CalleLioParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
    }
}
