/*
 * A Parcelable holding the withdrawal screen's selected currency, entered amount and optional
 * selected card. writeToParcel writes these fields in a fixed order, and CREATOR must read them
 * back in the same order.
 */
package com.zallavo.presentation.fragments.externalcardwithdrawal

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.ExternalCardParcelable

class ExternalCardWithdrawalParcelable(
    val selectedCurrency: String?,
    val enteredAmount: String,
    val selectedExternalCard: ExternalCardParcelable?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(selectedCurrency)
        dest.writeString(enteredAmount)

        // A 0 or 1 marker comes before the optional card, so the reader knows whether card fields
        // follow.
        if (selectedExternalCard == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            selectedExternalCard.writeToParcel(dest, flags)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalCardWithdrawalParcelable> = object : Parcelable.Creator<ExternalCardWithdrawalParcelable> {
            override fun createFromParcel(parcel: Parcel): ExternalCardWithdrawalParcelable {
                val selectedCurrency = parcel.readString()
                val enteredAmount = parcel.readString()
                // Any non-zero marker is read as a card that follows.
                val selectedExternalCard = when (parcel.readInt()) {
                    0 -> null
                    else -> ExternalCardParcelable.CREATOR.createFromParcel(parcel)
                }

                // enteredAmount is written from a non-null String, so !! throws only if the parcel
                // was not written by this class.
                return ExternalCardWithdrawalParcelable(
                    selectedCurrency = selectedCurrency,
                    enteredAmount = enteredAmount!!,
                    selectedExternalCard = selectedExternalCard,
                )
            }

            override fun newArray(size: Int): Array<ExternalCardWithdrawalParcelable?> = arrayOfNulls(size)
        }
    }
}
