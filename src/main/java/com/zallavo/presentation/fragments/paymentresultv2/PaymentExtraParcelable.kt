/*
 * Carries optional extra data for a payment result screen as a Parcelable sealed type with two
 * cases: a data-free marker and a record of transfer details. Each case writes its own fields, and
 * its CREATOR reads them back in the same order, so any change to writeToParcel must be mirrored
 * in createFromParcel. Enums travel as their names.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.StringAmountParcelable
import app.payments3.TransactionType
import payments2.PaymentType

sealed class PaymentExtraParcelable : Parcelable {

    object Empty : PaymentExtraParcelable(){
        override fun describeContents() = 0
        /**
         * Writes one int placeholder, which createFromParcel reads and discards before returning
         * the singleton, so the parcel position stays in step with the writer.
         */
        override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {dest.writeInt(1)}

        @JvmField
        val CREATOR = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(source: Parcel?) = source!!.run { readInt();Empty }
            override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
        }
    }

    data class Extra(
        val type: TransactionType,
        val fromSum: StringAmountParcelable,
        val toSum: StringAmountParcelable,
        val feeSum: StringAmountParcelable,
        val from: ProviderParcelable,
        val to: ProviderParcelable,
        val receiptIds: List<String>,
        val toName: String,
        val fromName: String,
        val nextPaymentId: String?,
        val limits: TransferLimitsParcelable,
        val methodV2Type: PaymentType,
        val countryTo: String,
        val countryFrom: String
    ) : PaymentExtraParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
            // The enum is stored by name; on read, valueOf throws IllegalArgumentException if that
            // name is no longer a constant.
            dest.writeString(type.name)
            dest.writeParcelable(fromSum, parcelableFlags)
            dest.writeParcelable(toSum, parcelableFlags)
            dest.writeParcelable(feeSum, parcelableFlags)
            // Providers are written inline, without the class header that writeParcelable adds, so
            // the reader must call ProviderParcelable.CREATOR directly rather than readParcelable.
            from.writeToParcel(dest, parcelableFlags)
            to.writeToParcel(dest, parcelableFlags)
            dest.writeStringList(receiptIds)
            dest.writeString(toName)
            dest.writeString(fromName)
            // nextPaymentId is the only nullable field: writeString accepts null, and the reader
            // keeps it as null.
            dest.writeString(nextPaymentId)
            dest.writeParcelable(limits, parcelableFlags)
            dest.writeString(methodV2Type.name)
            dest.writeString(countryTo)
            dest.writeString(countryFrom)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Extra> = object : Parcelable.Creator<Extra> {

                // Fields are read in exactly the write order; each !! throws NullPointerException
                // if the source or a required value comes back null.
                override fun createFromParcel(source: Parcel?): Extra = source!!.run{
                    Extra(
                        type = TransactionType.valueOf(readString()!!),
                        fromSum = readParcelable<StringAmountParcelable>(Extra::class.java.classLoader)!!,
                        toSum = readParcelable<StringAmountParcelable>(Extra::class.java.classLoader)!!,
                        feeSum = readParcelable<StringAmountParcelable>(Extra::class.java.classLoader)!!,
                        from = ProviderParcelable.CREATOR.createFromParcel(this),
                        to = ProviderParcelable.CREATOR.createFromParcel(this),
                        receiptIds = createStringArrayList()!!,
                        toName = readString()!!,
                        fromName = readString()!!,
                        nextPaymentId = readString(),
                        limits = readParcelable<TransferLimitsParcelable>(Extra::class.java.classLoader)!!,
                        methodV2Type = PaymentType.valueOf(readString()!!),
                        countryTo = readString()!!,
                        countryFrom = readString()!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<Extra>(size)
            }
        }
    }
}
