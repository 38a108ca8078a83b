/*
 * Parcelable holder for a card id, payment flow, payment id and optional initial amount, so the
 * state can travel through a Bundle. writeToParcel and CREATOR work by position, so they must list
 * the fields in the same order.
 */
package com.zallavo.presentation.fragments.belrirex

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.StringAmountParcelable
import com.zallavo.presentation.core.parcelables.CardPaymentFlowParcelable

data class BelriRexStateParcelable(
    val cardId: String,
    val cardPaymentFlowParcelable: CardPaymentFlowParcelable,
    val paymentId: String,
    val initialPaymentAmount: StringAmountParcelable?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Order is cardId, flow, paymentId, amount. createFromParcel reads back in this order, so
     * reordering or adding a field means changing both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardId)
        dest.writeParcelable(cardPaymentFlowParcelable, flags)
        dest.writeString(paymentId)
        dest.writeParcelable(initialPaymentAmount, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BelriRexStateParcelable> {
            // The two strings and the flow are forced non-null with !!, so a parcel lacking them
            // throws. Only the amount may come back null.
            override fun createFromParcel(parcel: Parcel) = BelriRexStateParcelable(
                parcel.readString()!!,
                parcel.readParcelable(BelriRexStateParcelable::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readParcelable(BelriRexStateParcelable::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<BelriRexStateParcelable>(size)
        }
    }
}
