/*
 * Carries an exchange result across a Parcel as eight fields: an id, a status, a final flag, two
 * currency and amount pairs, and a trade side. writeToParcel and Creator.createFromParcel use one
 * fixed field order, store both enums by name and store the flag as an int. equals, hashCode and
 * toString are written by hand over all eight fields, the way a data class would generate them.
 */
package com.zallavo.presentation.fragments.exchangeresult

import android.os.Parcel
import android.os.Parcelable
import app.payments3.PaymentState
import app.payments3.TradeSide

class ExchangeResultStateParcelable(
    val paymentId: String,
    val code: PaymentState,
    val isFinal: Boolean,
    val toCurrency: String,
    val toAmount: String,
    val fromCurrency: String,
    val fromAmount: String,
    val operation: TradeSide
) : Parcelable {

    /**
     * Returning 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly; moving, adding
     * or removing a field on one side shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(paymentId)
        writeString(code.name)
        // The boolean is written as 1 or 0, and the reader treats any nonzero value as true.
        writeInt(if (isFinal) 1 else 0)
        writeString(toCurrency)
        writeString(toAmount)
        writeString(fromCurrency)
        writeString(fromAmount)
        writeString(operation.name)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExchangeResultStateParcelable) return false
        if (paymentId != other.paymentId) return false
        if (code != other.code) return false
        if (isFinal != other.isFinal) return false
        if (toCurrency != other.toCurrency) return false
        if (toAmount != other.toAmount) return false
        if (fromCurrency != other.fromCurrency) return false
        if (fromAmount != other.fromAmount) return false
        if (operation != other.operation) return false

        return true
    }

    /**
     * Each field is folded in with the usual multiplier 31, so objects that equals() treats as
     * equal always get the same hash.
     */
    override fun hashCode(): Int {
        var result = paymentId.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + isFinal.hashCode()
        result = 31 * result + toCurrency.hashCode()
        result = 31 * result + toAmount.hashCode()
        result = 31 * result + fromCurrency.hashCode()
        result = 31 * result + fromAmount.hashCode()
        result = 31 * result + operation.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExchangeResultStateParcelable(paymentId=$paymentId, code=$code, isFinal=$isFinal, toCurrency=$toCurrency, toAmount=$toAmount, fromCurrency=$fromCurrency, fromAmount=$fromAmount, operation=$operation)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExchangeResultStateParcelable> = Creator()
    }

    class Creator : Parcelable.Creator<ExchangeResultStateParcelable> {
        /**
         * A null parcel or a null string throws NullPointerException. A stored enum name that no
         * longer exists in PaymentState or TradeSide makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel?): ExchangeResultStateParcelable = with(parcel!!) {
            ExchangeResultStateParcelable(
                paymentId = readString()!!,
                code = PaymentState.valueOf(readString()!!),
                isFinal = readInt() != 0,
                toCurrency = readString()!!,
                toAmount = readString()!!,
                fromCurrency = readString()!!,
                fromAmount = readString()!!,
                operation = TradeSide.valueOf(readString()!!),
            )
        }

        /**
         * The array starts with size null slots for the framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<ExchangeResultStateParcelable?>(size)
    }

}
