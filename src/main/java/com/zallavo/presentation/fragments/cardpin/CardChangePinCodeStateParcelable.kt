/*
 * Holds the card id, masked card number and payment system for the PIN screen in a form Android
 * can put into a Bundle. It is written by hand rather than as a data class, with equals, hashCode
 * and toString over the same three fields, and writeToParcel and createFromParcel must keep the
 * same field order.
 */
package com.zallavo.presentation.fragments.cardpin

import android.os.Parcel
import android.os.Parcelable
import payment.card.PaymentSystem

class CardChangePinCodeStateParcelable(
    val cardId: String,
    val maskedPan: String,
    val paymentSystem: PaymentSystem
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardChangePinCodeStateParcelable) return false

        if (cardId != other.cardId) return false
        if (maskedPan != other.maskedPan) return false
        if (paymentSystem != other.paymentSystem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cardId.hashCode()
        result = 31 * result + maskedPan.hashCode()
        result = 31 * result + paymentSystem.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardChangePinCodeStateParcelable(cardId=$cardId, maskedPan=$maskedPan, paymentSystem=$paymentSystem)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardId)
        dest.writeString(maskedPan)
        // The enum is written by its name, so valueOf on the read side throws if a stored name no
        // longer matches a PaymentSystem constant, for example after one is renamed.
        dest.writeString(paymentSystem.name)
    }

    companion object CREATOR : Parcelable.Creator<CardChangePinCodeStateParcelable> {
        /**
         * Reads in exactly the order writeToParcel writes; each !! throws if a string comes back
         * null.
         */
        override fun createFromParcel(parcel: Parcel) = CardChangePinCodeStateParcelable(
            cardId = parcel.readString()!!,
            maskedPan = parcel.readString()!!,
            paymentSystem = parcel.readString()!!.let { PaymentSystem.valueOf(it) },
        )

        override fun newArray(size: Int): Array<CardChangePinCodeStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
