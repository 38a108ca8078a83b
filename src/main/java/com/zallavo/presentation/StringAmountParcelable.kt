/*
 * Parcelable form of a StringAmount, kept as its value string, currency name and fraction digits.
 * fromMoney builds it from a StringAmount, and toMoney rebuilds one through currencyByCode. The
 * parcel carries the same three fields in order.
 */
package com.zallavo.presentation

import android.os.Parcel
import android.os.Parcelable
import app.payments3.StringAmount
import app.payments3.currencyByCode

class StringAmountParcelable(
    private val value: String,
    private val currency: String,
    private val fractionDigits: Int,
) : android.os.Parcelable {

    /**
     * Passes the stored currency string and fractionDigits to currencyByCode to rebuild the
     * currency.
     */
    fun toMoney(): StringAmount {
        return StringAmount(value, currencyByCode(currency, fractionDigits))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is StringAmountParcelable) return false
        if(value != other.value) return false
        if(currency != other.currency) return false
        if(fractionDigits != other.fractionDigits) return false
        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + fractionDigits
        return result
    }

    override fun toString(): String {
        return "StringAmountParcelable(value=$value, currency=$currency, fractionDigits=$fractionDigits)"
    }

    /**
     * The order value, currency, fractionDigits must match createFromParcel, which
     * CurrencyRateParcelable and FeeParcelable also reach inline through CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(value)
        writeString(currency)
        writeInt(fractionDigits)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StringAmountParcelable> = StringAmountParcelableCreator()

        /**
         * Stores currency.name as the currency string that toMoney later passes to currencyByCode.
         */
        fun fromMoney(stringAmount: StringAmount): StringAmountParcelable {
            return StringAmountParcelable(
                stringAmount.value,
                stringAmount.currency.name,
                stringAmount.currency.fractionDigits
            )
        }
    }

    class StringAmountParcelableCreator : Parcelable.Creator<StringAmountParcelable> {

        override fun createFromParcel(parcel: Parcel): StringAmountParcelable = parcel.run {
            // The !! throws a NullPointerException if value or currency was written as null.
            StringAmountParcelable(readString()!!, readString()!!, readInt())
        }

        override fun newArray(size: Int): Array<StringAmountParcelable?> {
            return arrayOfNulls(size)
        }
    }

}
