/*
 * Parcelable exchange rate between two CurrencyParcelable values, with a rate type, optional min
 * and max amounts and an optional transfer count. writeToParcel flattens the nested values into
 * one parcel, and the creator reads them back in the same order through the nested CREATORs.
 */
package com.zallavo.presentation

import android.os.Parcel
import android.os.Parcelable
import app.payment5.CurrencyRate

class CurrencyRateParcelable(
    val rate: String,
    val from: CurrencyParcelable,
    val to: CurrencyParcelable,
    val type: CurrencyRate.RateType,
    val maxAmount: StringAmountParcelable?,
    val minAmount: StringAmountParcelable?,
    val maxTransfersCount: String?,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is CurrencyRateParcelable) return false
        if(rate != other.rate) return false
        if(from != other.from) return false
        if(to != other.to) return false
        if(type != other.type) return false
        if(maxAmount != other.maxAmount) return false
        if(minAmount != other.minAmount) return false
        if(maxTransfersCount != other.maxTransfersCount) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rate.hashCode()
        result = 31 * result + from.hashCode()
        result = 31 * result + to.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (maxAmount?.hashCode() ?: 0)
        result = 31 * result + (minAmount?.hashCode() ?: 0)
        result = 31 * result + (maxTransfersCount?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CurrencyRateParcelable(" +
                "rate=$rate, " +
                "from=$from, " +
                "to=$to, " +
                "type=$type, " +
                "maxAmount=$maxAmount, " +
                "minAmount=$minAmount, " +
                "maxTransfersCount=$maxTransfersCount" +
                ")"
    }

    /**
     * Write order is the read order in createFromParcel: rate, from, to, type, maxAmount,
     * minAmount, maxTransfersCount.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(rate)
        // Nested currencies go inline into the same parcel with no length or marker, so the reader
        // must call CurrencyParcelable.CREATOR at the same point.
        from.writeToParcel(dest, flags)
        to.writeToParcel(dest, flags)
        // The enum goes by name, so renaming a RateType constant breaks reading parcels written
        // under the old name.
        writeString(type.name)
        // Each optional amount is prefixed by a flag, 0 for null or 1 followed by its three
        // fields; no maxAmount plus a minAmount writes 0, 1, value, currency, fractionDigits.
        if (maxAmount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            maxAmount.writeToParcel(dest, flags)
        }
        if (minAmount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            minAmount.writeToParcel(dest, flags)
        }
        // writeString accepts null, so no flag is needed here, and readString returns it as null.
        writeString(maxTransfersCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyRateParcelable> = CurrencyRateParcelableCreator()
    }

    class CurrencyRateParcelableCreator : Parcelable.Creator<CurrencyRateParcelable> {

        override fun createFromParcel(parcel: Parcel): CurrencyRateParcelable = parcel.run {
            CurrencyRateParcelable(
                rate = readString()!!,
                from = CurrencyParcelable.CREATOR.createFromParcel(this),
                to = CurrencyParcelable.CREATOR.createFromParcel(this),
                type = CurrencyRate.RateType.valueOf(readString()!!),
                maxAmount = if (readInt() == 0) null else {
                    StringAmountParcelable.CREATOR.createFromParcel(this)
                },
                minAmount = if (readInt() == 0) null else {
                    StringAmountParcelable.CREATOR.createFromParcel(this)
                },
                maxTransfersCount = readString(),
            )
        }

        override fun newArray(size: Int): Array<CurrencyRateParcelable?> {
            return arrayOfNulls(size)
        }
    }

}
