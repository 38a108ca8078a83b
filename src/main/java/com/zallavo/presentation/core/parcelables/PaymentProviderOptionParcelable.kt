/*
 * Carries a payment provider option's key and value through a Parcel as two non-null strings,
 * written key first, and turns them back into a PaymentProviderOption through toOption.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.payments2.PaymentProviderOption

data class PaymentProviderOptionParcelable(
    val key: String,
    val value: String
) : Parcelable {
    fun toOption(): PaymentProviderOption = PaymentProviderOption(key, value)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeString(value)
    }

    class PaymentProviderOptionParcelableCreator : Parcelable.Creator<PaymentProviderOptionParcelable> {
        /**
         * Reads key first and then value, matching writeToParcel, and !! throws if either string
         * was written as null.
         */
        override fun createFromParcel(parcel: Parcel) = PaymentProviderOptionParcelable(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<PaymentProviderOptionParcelable?> = arrayOfNulls(size)
    }

    companion object CREATOR : Parcelable.Creator<PaymentProviderOptionParcelable> by PaymentProviderOptionParcelableCreator()
}
