/*
 * Parcels a provider as its info followed by its typed account. The info is written and read
 * inline with no class header, while the account goes through writeParcelable.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable

data class ProviderParcelable(val info: ProviderInfoParcelable,
                              val typedAccount: TypedAccountParcelable
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<ProviderParcelable>
    {
        /**
         * Info must be read first, directly with its CREATOR, to match the inline write in
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ProviderParcelable = ProviderParcelable(
            info = ProviderInfoParcelable.CREATOR.createFromParcel(parcel),
            typedAccount = parcel.readParcelable(ProviderParcelable::class.java.classLoader)!!)

        override fun newArray(size: Int): Array<ProviderParcelable?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        info.writeToParcel(dest, flags)
        dest.writeParcelable(typedAccount, flags)
    }
}
