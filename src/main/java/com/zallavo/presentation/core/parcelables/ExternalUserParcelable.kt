/*
 * Parcels a user's first name, last name and phone as three strings, written and read back in that
 * same order.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable

data class ExternalUserParcelable(val firstName: String, val lastName: String, val userPhone: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(userPhone)
    }

    class UserCreator : Parcelable.Creator<ExternalUserParcelable> {
        /**
         * Each read uses !!, so a parcel that holds a null string for any of the three fields
         * throws instead of building the object.
         */
        override fun createFromParcel(parcel: Parcel) =
                ExternalUserParcelable(firstName = parcel.readString()!!, lastName = parcel.readString()!!, userPhone = parcel.readString()!!)

        override fun newArray(size: Int): Array<ExternalUserParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalUserParcelable> = UserCreator()
    }
}
