/*
 * Carries a payment amount through Android parcels as a BigDecimal value plus the currency's name.
 * fromAmount and toAmount convert to and from the domain Amount, and the creator rebuilds
 * instances from a parcel.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.payments3.Amount
import app.payments3.currencyByCode
import java.math.BigDecimal

data class AmountParcelable(
    private val value: BigDecimal,
    private val currency: String,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = AmountCreator()
        fun fromAmount(amount: Amount) = AmountParcelable(
            value = amount.value,
            currency = amount.currency.name,
        )
    }

    class AmountCreator : Parcelable.Creator<AmountParcelable> {
        /**
         * Reads fields in the same order writeToParcel writes them: the serialized value first,
         * then the currency string. Reordering either side would misread the parcel.
         */
        override fun createFromParcel(parcel: Parcel) = AmountParcelable(
            parcel.readSerializable() as BigDecimal,
            parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<AmountParcelable>(size)
    }

    fun toAmount() = Amount(value, currencyByCode(currency))

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(value)
        dest.writeString(currency)
    }
}
