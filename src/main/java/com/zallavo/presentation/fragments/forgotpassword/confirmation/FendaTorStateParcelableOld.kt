/*
 * Parcels a request id, confirmation id, destination and header, written and read in that fixed
 * order, and is nested inline inside FendaTorStateParcelable.
 */
package com.zallavo.presentation.fragments.forgotpassword.confirmation

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.Header

data class FendaTorStateParcelableOld constructor (
    val requestId :String ,
    val confirmationId :String ,
    val destination :String ,
    val header :Header.StateParcelable
) :Parcelable {
    /**
     * Zero means no file descriptors are carried.
     */
    override fun describeContents ()  = 0
    override fun writeToParcel (parcel :Parcel ,flags :Int )  {
        parcel.writeString(requestId)
        parcel.writeString(confirmationId)
        parcel.writeString(destination)
        parcel.writeParcelable(header ,flags)
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FendaTorStateParcelableOld >  {
            // Any of the three strings read as null becomes an empty string, but a null header
            // throws NullPointerException through !!.
            override fun createFromParcel (parcel :Parcel )  = FendaTorStateParcelableOld (parcel.readString()  ?: "" ,parcel.readString()  ?: "" ,parcel.readString()  ?: "" ,parcel.readParcelable<Header.StateParcelable>(FendaTorStateParcelableOld ::class.java .classLoader)!! )

            override fun newArray (size :Int )  = arrayOfNulls<FendaTorStateParcelableOld?>(size)
        }
    }
}
