/*
 * Parcels a provider id together with an optional payment system, storing the system as its enum
 * name behind a presence flag.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable
import app.payments3.PaymentSystem

data class ProviderInfoParcelable(val id: String,
                                  val code: PaymentSystem?) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<ProviderInfoParcelable>
    {
        override fun createFromParcel(parcel: Parcel): ProviderInfoParcelable =
            ProviderInfoParcelable(id = parcel.readString()!!,
                                   code = if (parcel.readInt() == 0) null
                                   else PaymentSystem.valueOf(parcel.readString()!!))

        override fun newArray(size: Int): Array<ProviderInfoParcelable?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(id)

        if (code == null) dest.writeInt(0)
        else
        {
            dest.writeInt(1)
            dest.writeString(code.name)
        }
    }
}
