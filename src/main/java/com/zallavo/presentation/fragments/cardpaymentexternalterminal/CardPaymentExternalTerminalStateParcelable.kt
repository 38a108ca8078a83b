/*
 * Parcelable form of CardPaymentExternalTerminalState. writeToParcel and createFromParcel work
 * purely by position, so their field orders must stay identical.
 */
package com.zallavo.presentation.fragments.cardpaymentexternalterminal

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable

class CardPaymentExternalTerminalStateParcelable(
    val cardId: String,
    val cardPaymentFlowParcelable: CardPaymentFlowParcelable,
    val paymentIdHash: String,
    val nextPaymentId: String,
    val externalTerminalDataParcelable: ExternalTerminalDataParcelable,
    val initialPaymentAmount: StringAmountParcelable?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Order is cardId, flow, paymentIdHash, nextPaymentId, terminal data, amount.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardId)
        dest.writeParcelable(cardPaymentFlowParcelable, flags)
        dest.writeString(paymentIdHash)
        dest.writeString(nextPaymentId)
        // Unlike the flow and amount, which go through writeParcelable, the terminal data is
        // written inline with no class name. It must therefore be read back through
        // ExternalTerminalDataParcelable.CREATOR directly, at exactly this position.
        externalTerminalDataParcelable.writeToParcel(dest, flags)
        dest.writeParcelable(initialPaymentAmount, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardPaymentExternalTerminalStateParcelable> {
            // The three strings and the flow are forced non-null with !!, so a malformed parcel
            // throws. Only the amount may be null.
            override fun createFromParcel(parcel: Parcel) = CardPaymentExternalTerminalStateParcelable(
                parcel.readString()!!,
                parcel.readParcelable(CardPaymentExternalTerminalStateParcelable::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                ExternalTerminalDataParcelable.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(CardPaymentExternalTerminalStateParcelable::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<CardPaymentExternalTerminalStateParcelable>(size)
        }
    }
}
