/*
 * Holds the referral card screen state in a form Android can write to a Parcel, with one variant
 * per screen state. Each variant writes its fields in a fixed order, and its CREATOR reads them
 * back in that same order, so the two must change together. Nested states are written as
 * Parcelables and read back with the variant's class loader.
 */
package com.zallavo.presentation.fragments.referral.card

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverCardComponent
import com.zallavo.ui.component.SenderTokenListComponent

/**
 * The variants write no type tag themselves. Parcel.writeParcelable stores the concrete class
 * name, and that name picks the matching CREATOR when reading.
 */
sealed class ReferralCardStateParcelable : Parcelable {

    data class Loading(
        val currentToken: SenderTokenListComponent.ItemParcelable.Token?
    ) : ReferralCardStateParcelable() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A null token is written as null and read back as null, so Loading needs no null
            // check.
            parcel.writeParcelable(currentToken, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Loading> {
                override fun createFromParcel(parcel: Parcel): Loading {
                    return Loading(parcel.readParcelable(Loading::class.java.classLoader))
                }
                override fun newArray(size: Int): Array<Loading?> = arrayOfNulls(size)
            }
        }
    }

    data class Tokens(
        val header: Header.StateParcelable,
        val tokens: SenderTokenListComponent.StateParcelable
    ) : ReferralCardStateParcelable() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(header, flags)
            parcel.writeParcelable(tokens, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Tokens> {
                override fun createFromParcel(parcel: Parcel): Tokens {
                    // The two reads take the next Parcelables in write order, header first and
                    // then the token list. Each !! throws if that value was written as null.
                    return Tokens(
                        parcel.readParcelable(Tokens::class.java.classLoader)!!,
                        parcel.readParcelable(Tokens::class.java.classLoader)!!
                    )
                }
                override fun newArray(size: Int): Array<Tokens?> = arrayOfNulls(size)
            }
        }
    }

    data class NewCard(
        val header: Header.StateParcelable,
        val description: String,
        val renderCard: ReceiverCardComponent.StateParcelable,
        val requestId: String?
    ) : ReferralCardStateParcelable() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(header, flags)
            parcel.writeString(description)
            parcel.writeParcelable(renderCard, flags)
            parcel.writeString(requestId)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NewCard> {
                override fun createFromParcel(parcel: Parcel): NewCard {
                    // The header, description and card state must be non-null or !! throws.
                    // requestId may be null, because writeString and readString keep null as null.
                    return NewCard(
                        parcel.readParcelable(NewCard::class.java.classLoader)!!,
                        parcel.readString()!!,
                        parcel.readParcelable(NewCard::class.java.classLoader)!!,
                        parcel.readString()
                    )
                }
                override fun newArray(size: Int): Array<NewCard?> = arrayOfNulls(size)
            }
        }
    }
}
