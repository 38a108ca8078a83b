/*
 * Carries an external card's data across Android Parcel boundaries, such as Intent extras or saved
 * state. writeToParcel flattens the fields in a fixed order, and CardCreator reads them back in
 * exactly that order, so the two must always change together. Enums travel as their constant
 * names. The nullable expiration date and country each travel as a 0/1 presence flag followed by
 * the value when present.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import payment.card.CardOwner
import payment.card.CardStatus
import payment.card.PaymentSystem

data class ExternalCardParcelable(
        val id: String,
        val pan: String,
        val cardHolder: String,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?,
        val paymentSystem: PaymentSystem,
        val status: CardStatus,
        val owner: CardOwner,
        val expirationDate: ExternalCardExpirationDateParcelable?,
        val country: Int?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(pan)
        dest.writeString(cardHolder)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(middleName)
        // Enums are written by name, so on read valueOf throws if the name no longer matches a
        // constant of that enum.
        dest.writeString(paymentSystem.name)
        dest.writeString(status.name)
        dest.writeString(owner.name)
        // The 0 or 1 marker tells the reader whether a payload follows, because a missing value
        // writes nothing after the marker.
        if (expirationDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            expirationDate.writeToParcel(dest, flags)
        }

        // For example, country 7 is written as the ints 1 then 7, while a null country is written
        // as a single 0.
        if (country == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(country)
        }
    }

    class CardCreator : Parcelable.Creator<ExternalCardParcelable> {
        /**
         * Fields are read in the same order writeToParcel wrote them. The !! on the required
         * strings throws if the parcel holds null where a value is expected.
         */
        override fun createFromParcel(parcel: Parcel) = ExternalCardParcelable(
                id = parcel.readString()!!,
                pan = parcel.readString()!!,
                cardHolder = parcel.readString()!!,
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                middleName = parcel.readString(),
                paymentSystem = PaymentSystem.valueOf(parcel.readString()!!),
                status = CardStatus.valueOf(parcel.readString()!!),
                owner = CardOwner.valueOf(parcel.readString()!!),
                expirationDate = if (parcel.readInt() == 0) null else ExternalCardExpirationDateParcelable.CREATOR.createFromParcel(parcel),
                country = if (parcel.readInt() == 0) null else parcel.readInt()


        )

        override fun newArray(size: Int): Array<ExternalCardParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExternalCardParcelable> = CardCreator()
    }
}
