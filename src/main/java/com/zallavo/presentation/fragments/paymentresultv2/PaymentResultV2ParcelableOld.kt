/*
 * Flattens a payment result into an Android Parcel and rebuilds it, reading the fields back in
 * exactly the order writeToParcel writes them. Enum values are stored as their names. Nested
 * parcelables carry their own class headers. The nullable wait time and the boolean are encoded as
 * int flags.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable
import app.payment.flow.PaymentTab
import app.payment.flow.RoutingTarget
import app.payments3.RateType

data class PaymentResultV2ParcelableOld(
    val status: PaymentStatusV2Parcelable,
    val paymentIdHash: String,
    val invalidationTarget: PaymentTab,
    val routingTarget: RoutingTarget,
    val extra: PaymentExtraParcelable,
    val refreshType: RateType,
    val waitTimeStart: Long?,
    val hasReceipt: Boolean
) : Parcelable
{
    companion object CREATOR : Parcelable.Creator<PaymentResultV2ParcelableOld>
    {
        /**
         * Reads must mirror writeToParcel field for field, because a reordered or added field on
         * one side shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): PaymentResultV2ParcelableOld =
            PaymentResultV2ParcelableOld(
                status = parcel.readParcelable(PaymentResultV2ParcelableOld::class.java.classLoader)!!,
                paymentIdHash = parcel.readString()!!,
                invalidationTarget = PaymentTab.valueOf(parcel.readString()!!),
                routingTarget = RoutingTarget.valueOf(parcel.readString()!!),
                extra = parcel.readParcelable(PaymentResultV2ParcelableOld::class.java.classLoader)!!,
                refreshType = RateType.valueOf(parcel.readString()!!),
                waitTimeStart = if (parcel.readInt() == 0) null else parcel.readLong(),
                hasReceipt = parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<PaymentResultV2ParcelableOld?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeParcelable(status, flags)
        dest.writeString(paymentIdHash)
        dest.writeString(invalidationTarget.name)
        dest.writeString(routingTarget.name)
        dest.writeParcelable(extra, flags)
        dest.writeString(refreshType.name)

        if (waitTimeStart == null) dest.writeInt(0)
        else
        {
            dest.writeInt(1)
            dest.writeLong(waitTimeStart)
        }
        dest.writeInt(if (hasReceipt) 1 else 0)
    }
}
