/*
 * Carries the state of the top-up gateway screen across Android parcels: a payment id hash, the
 * web page data, the payment extras, a rate type, a receipt flag and an optional header pair.
 * writeToParcel and the nested creator handle the fields in the same fixed order, so any field
 * added, removed or moved on one side must be mirrored on the other.
 */
package com.zallavo.presentation.fragments.topupgateway

import android.os.Parcel
import android.os.Parcelable
import app.payments3.RateType
import com.zallavo.presentation.fragments.paymentresultv2.PaymentExtraParcelable

class TopUpGatewayStateParcelableOld(
    val paymentIdHash: String,
    val webData: WebDataParcelable,
    val extra: PaymentExtraParcelable,
    val refreshType: RateType,
    val hasReceipt: Boolean,
    val authHeader: Pair<String, String>?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymentIdHash)
        parcel.writeParcelable(webData, flags)
        parcel.writeParcelable(extra, flags)
        // The enum is stored by name, so on read RateType.valueOf throws IllegalArgumentException
        // if that constant has since been renamed or removed.
        parcel.writeString(refreshType.name)
        parcel.writeInt(if (hasReceipt) 1 else 0)
        // kotlin.Pair is Serializable, so the header pair goes through Java serialization; a null
        // pair is written as null and read back as null.
        parcel.writeSerializable(authHeader)
    }

    class TopUpGatewayStateCreator : Parcelable.Creator<TopUpGatewayStateParcelableOld> {
        override fun createFromParcel(parcel: Parcel): TopUpGatewayStateParcelableOld {
            return TopUpGatewayStateParcelableOld(
                parcel.readString()!!, // paymentIdHash
                parcel.readParcelable<WebDataParcelable>(TopUpGatewayStateParcelableOld::class.java.classLoader)!!, // webData
                parcel.readParcelable<PaymentExtraParcelable>(TopUpGatewayStateParcelableOld::class.java.classLoader)!!, // extra
                RateType.valueOf(parcel.readString()!!), // refreshType
                parcel.readInt() != 0, // hasReceipt
                parcel.readSerializable() as Pair<String, String>?, // authHeader
            )
        }

        override fun newArray(size: Int): Array<TopUpGatewayStateParcelableOld?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopUpGatewayStateParcelableOld> = TopUpGatewayStateCreator()
    }

}
