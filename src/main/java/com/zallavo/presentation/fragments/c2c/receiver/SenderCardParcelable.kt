/*
 * Models the sender's payment source as one of three parcelable variants: a card with encoded
 * details, a stored token with an encoded CVV, or a bank with its name and code. Each variant
 * passes its country and masked-card values up to the sealed base, writes its own full field list
 * to a Parcel, and has its own creator that reads the fields back in the same order. No variant
 * marker is written, so a reader must choose the matching subclass CREATOR (Card, Token or Iban)
 * to decode a stream. Decoding one variant's bytes with another creator misaligns every field
 * after the first difference.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcel
import android.os.Parcelable

/**
 * The base keeps the six shared values as private properties. The subclasses redeclare them as
 * their own data-class properties, and those are the ones that writeToParcel and the generated
 * equals use.
 */
sealed class SenderCardParcelable(
    private val countryCode: Int,
    private val countryFlag: Int,
    private val countryName: String,
    private val countryIso: String,
    private val maskedPan: String,
    private val panBin: String
) : Parcelable {

    data class Card(
        val firstName: String,
        val lastName: String,
        val encodedCardDetails: String,
        val countryCode: Int,
        val countryFlag: Int,
        val countryName: String,
        val countryIso: String,
        val maskedPan: String,
        val panBin: String
    ) : SenderCardParcelable(countryCode, countryFlag, countryName, countryIso, maskedPan, panBin) {

        override fun describeContents(): Int = 0

        /**
         * Strings and ints are written in declaration order, and CardParcelCreator reads them in
         * that order, so changing one without the other breaks decoding.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(encodedCardDetails)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }

        class CardParcelCreator : Parcelable.Creator<Card> {

            /**
             * Every string is read with !!, so a null in any of these positions throws
             * NullPointerException rather than producing a Card.
             */
            override fun createFromParcel(parcel: Parcel): Card = Card(
                parcel.readString()!!, // firstName
                parcel.readString()!!, // lastName
                parcel.readString()!!, // encodedCardDetails
                parcel.readInt(), // countryCode
                parcel.readInt(), // countryFlag
                parcel.readString()!!, // countryName
                parcel.readString()!!, // countryIso
                parcel.readString()!!, // maskedPan
                parcel.readString()!!, // panBin
            )

            override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Card> = CardParcelCreator()
        }
    }

    /**
     * Like Card, but carries a token and an encoded CVV in place of encodedCardDetails; those two
     * strings sit third and fourth in the parcel layout.
     */
    data class Token(
        val firstName: String,
        val lastName: String,
        val token: String,
        val encodedCvv: String,
        val countryCode: Int,
        val countryFlag: Int,
        val countryName: String,
        val countryIso: String,
        val maskedPan: String,
        val panBin: String
    ) : SenderCardParcelable(countryCode, countryFlag, countryName, countryIso, maskedPan, panBin) {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(token)
            dest.writeString(encodedCvv)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }

        class TokenParcelCreator : Parcelable.Creator<Token> {

            /**
             * Arguments are positional: the reads map to firstName, lastName, token, encodedCvv,
             * countryCode, countryFlag, countryName, countryIso, maskedPan and panBin. The two
             * ints are adjacent, so swapping them would still decode without error but give each
             * field the other's value.
             */
            override fun createFromParcel(parcel: Parcel): Token = Token(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Token?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Token> = TokenParcelCreator()
        }
    }

    data class Iban(
        val firstName: String,
        val lastName: String,
        val bankName: String,
        val bankCode: String,
        val isSaveIbanToken: Boolean,
        val countryCode: Int,
        val countryFlag: Int,
        val countryName: String,
        val countryIso: String,
        val maskedPan: String,
        val panBin: String
    ) : SenderCardParcelable(countryCode, countryFlag, countryName, countryIso, maskedPan, panBin) {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(bankName)
            dest.writeString(bankCode)
            // The Boolean is stored as 1 or 0, and the reader turns any non-zero int back into
            // true.
            dest.writeInt(if (isSaveIbanToken) 1 else 0)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }

        class IbanParcelCreator : Parcelable.Creator<Iban> {

            /**
             * The fifth value is the int for isSaveIbanToken, so exactly one int must be consumed
             * there before the two country ints are read.
             */
            override fun createFromParcel(parcel: Parcel): Iban = Iban(
                parcel.readString()!!, // firstName
                parcel.readString()!!, // lastName
                parcel.readString()!!, // bankName
                parcel.readString()!!, // bankCode
                parcel.readInt() != 0, // isSaveIbanToken
                parcel.readInt(), // countryCode
                parcel.readInt(), // countryFlag
                parcel.readString()!!, // countryName
                parcel.readString()!!, // countryIso
                parcel.readString()!!, // maskedPan
                parcel.readString()!!, // panBin
            )

            override fun newArray(size: Int): Array<Iban?> = arrayOfNulls(size)
        }

        companion object {
            /**
             * Each variant has its own static CREATOR, so Card, Token and Iban are unparcelled
             * through their own class rather than through SenderCardParcelable.
             */
            @JvmField val CREATOR: Parcelable.Creator<Iban> = IbanParcelCreator()
        }
    }
}
