/*
 * Holds a receiver's details as one of eight sealed variants, each with a person's name parts, its
 * own extra fields and six shared country and masked-number fields, and moves each variant through
 * an Android Parcel. Every variant is a data class that overrides the base's open properties and
 * passes the same values up to the sealed base, so code holding only the base type can still read
 * the shared fields. Serialisation is written by hand: writeToParcel emits fields in a fixed
 * order, and the paired Creator's createFromParcel reads them back in exactly that order, so the
 * two lists must change together. Required strings are unwrapped with !! on read, while middleName
 * and several Wbank fields may round-trip as null.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import android.os.Parcel
import android.os.Parcelable
import app.payments3.AccountType

/**
 * Because it is sealed, the base is abstract and never parcelled itself. It declares no CREATOR or
 * writeToParcel, so each subclass supplies both. Its six constructor properties are open so that
 * subclasses can override them, and each subclass passes its own values straight back up, which
 * keeps the base and the overrides in agreement.
 */
sealed class ReceiverCardParcelable(
    open val countryCode: Int,
    open val countryFlag: Int,
    open val countryName: String,
    open val countryIso: String,
    open val maskedPan: String,
    open val panBin: String
) : Parcelable {
    /**
     * Variant whose extra string is encodedCardDetails. As in every variant, the data-class
     * equals, hashCode and copy cover only the properties in this primary constructor, and here
     * those include the six overridden shared fields.
     */
    data class Card(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val encodedCardDetails: String,
        override val countryCode: Int,
        override val countryFlag: Int,
        override val countryName: String,
        override val countryIso: String,
        override val maskedPan: String,
        override val panBin: String
    ) : ReceiverCardParcelable(
        countryCode = countryCode,
        countryFlag = countryFlag,
        countryName = countryName,
        countryIso = countryIso,
        maskedPan = maskedPan,
        panBin = panBin
    ) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Card> = CardCreator()
        }

        class CardCreator : Parcelable.Creator<Card> {
            /**
             * Reads in the same order writeToParcel writes: four strings, two ints, then four
             * strings. A null where a non-null string is expected throws NullPointerException
             * through !!, but a shift in order is not detected by itself and can silently put
             * values into the wrong fields.
             */
            override fun createFromParcel(parcel: Parcel): Card {
                return Card(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    middleName = parcel.readString(),
                    encodedCardDetails = parcel.readString()!!,
                    countryCode = parcel.readInt(),
                    countryFlag = parcel.readInt(),
                    countryName = parcel.readString()!!,
                    countryIso = parcel.readString()!!,
                    maskedPan = parcel.readString()!!,
                    panBin = parcel.readString()!!
                )
            }

            /**
             * Allocates the typed array Android asks for when it unparcels an array of Card; the
             * slots start as null and are filled by the caller.
             */
            override fun newArray(size: Int) = arrayOfNulls<Card>(size)
        }

        /**
         * Zero means the flattened form holds no file descriptors, since every field is a string
         * or an int.
         */
        override fun describeContents() = 0

        /**
         * Writes ten values in total. The flags argument is ignored, because no field is itself
         * Parcelable and nothing depends on whether the object is a return value.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            // middleName may be null: writeString records the null and readString returns null,
            // which is why the creator reads it without !!. For example, a Card with middleName =
            // null writes null here and comes back with middleName == null, equal to the original.
            dest.writeString(middleName)
            dest.writeString(encodedCardDetails)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }
    }

    /**
     * Same shape as Card, with the extra string named token in the fourth slot. The parcel layouts
     * of Card and Token are therefore identical, and only the CREATOR chosen on read decides which
     * class the data becomes.
     */
    data class Token(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val token: String,
        override val countryCode: Int,
        override val countryFlag: Int,
        override val countryName: String,
        override val countryIso: String,
        override val maskedPan: String,
        override val panBin: String
    ) : ReceiverCardParcelable(
        countryCode = countryCode,
        countryFlag = countryFlag,
        countryName = countryName,
        countryIso = countryIso,
        maskedPan = maskedPan,
        panBin = panBin
    ) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Token> = TokenCreator()
        }

        class TokenCreator : Parcelable.Creator<Token> {
            /**
             * Mirrors writeToParcel field for field; token sits fourth, right after middleName, on
             * both sides.
             */
            override fun createFromParcel(parcel: Parcel): Token {
                return Token(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    middleName = parcel.readString(),
                    token = parcel.readString()!!,
                    countryCode = parcel.readInt(),
                    countryFlag = parcel.readInt(),
                    countryName = parcel.readString()!!,
                    countryIso = parcel.readString()!!,
                    maskedPan = parcel.readString()!!,
                    panBin = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Token>(size)
        }

        override fun describeContents() = 0

        /**
         * Writes the ten values in the order TokenCreator reads them. Any field that is added must
         * go in at the same position in both places.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
            dest.writeString(token)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }
    }

    /**
     * Variant whose fourth string is serviceProvider; otherwise its layout matches Card and Token.
     */
    data class MobileMoney(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val serviceProvider: String,
        override val countryCode: Int,
        override val countryFlag: Int,
        override val countryName: String,
        override val countryIso: String,
        override val maskedPan: String,
        override val panBin: String
    ) : ReceiverCardParcelable(
        countryCode = countryCode,
        countryFlag = countryFlag,
        countryName = countryName,
        countryIso = countryIso,
        maskedPan = maskedPan,
        panBin = panBin
    ) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MobileMoney> = MobileMoneyCreator()
        }

        class MobileMoneyCreator : Parcelable.Creator<MobileMoney> {
            override fun createFromParcel(parcel: Parcel): MobileMoney {
                return MobileMoney(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    middleName = parcel.readString(),
                    serviceProvider = parcel.readString()!!,
                    countryCode = parcel.readInt(),
                    countryFlag = parcel.readInt(),
                    countryName = parcel.readString()!!,
                    countryIso = parcel.readString()!!,
                    maskedPan = parcel.readString()!!,
                    panBin = parcel.readString()!!
                )
            }

            /**
             * Array factory used when MobileMoney values are unparcelled as an array; all entries
             * start as null.
             */
            override fun newArray(size: Int) = arrayOfNulls<MobileMoney>(size)
        }

        override fun describeContents() = 0

        /**
         * serviceProvider is a non-null property, so Kotlin callers cannot construct a MobileMoney
         * with null here, and the !! on read matches that guarantee.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
            dest.writeString(serviceProvider)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }
    }

    /**
     * Iban, Gcash and PayMaya declare only the three name parts beyond the shared fields, so each
     * writes nine values: three strings, two ints and four strings. Because the layouts are
     * identical, reading an Iban parcel through GcashCreator would succeed and yield a Gcash with
     * the same values, so the class chosen on read must match the one written.
     */
    data class Iban(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        override val countryCode: Int,
        override val countryFlag: Int,
        override val countryName: String,
        override val countryIso: String,
        override val maskedPan: String,
        override val panBin: String
    ) : ReceiverCardParcelable(
        countryCode = countryCode,
        countryFlag = countryFlag,
        countryName = countryName,
        countryIso = countryIso,
        maskedPan = maskedPan,
        panBin = panBin
    ) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Iban> = IbanCreator()
        }

        class IbanCreator : Parcelable.Creator<Iban> {
            override fun createFromParcel(parcel: Parcel): Iban {
                // No variant-specific field sits between middleName and countryCode, so the first
                // readInt comes right after the third string.
                return Iban(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    middleName = parcel.readString(),
                    countryCode = parcel.readInt(),
                    countryFlag = parcel.readInt(),
                    countryName = parcel.readString()!!,
                    countryIso = parcel.readString()!!,
                    maskedPan = parcel.readString()!!,
                    panBin = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Iban>(size)
        }

        override fun describeContents() = 0

        /**
         * Writes nine values, against Card's ten, whose extra string comes before countryCode.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }
    }

    /**
     * Same fields and parcel layout as Iban; the distinct class is all that separates it from Iban
     * and PayMaya.
     */
    data class Gcash(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        override val countryCode: Int,
        override val countryFlag: Int,
        override val countryName: String,
        override val countryIso: String,
        override val maskedPan: String,
        override val panBin: String
    ) : ReceiverCardParcelable(
        countryCode = countryCode,
        countryFlag = countryFlag,
        countryName = countryName,
        countryIso = countryIso,
        maskedPan = maskedPan,
        panBin = panBin
    ) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Gcash> = GcashCreator()
        }

        class GcashCreator : Parcelable.Creator<Gcash> {
            override fun createFromParcel(parcel: Parcel): Gcash {
                return Gcash(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    middleName = parcel.readString(),
                    countryCode = parcel.readInt(),
                    countryFlag = parcel.readInt(),
                    countryName = parcel.readString()!!,
                    countryIso = parcel.readString()!!,
                    maskedPan = parcel.readString()!!,
                    panBin = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Gcash>(size)
        }

        override fun describeContents() = 0

        /**
         * Must stay in step with GcashCreator.createFromParcel, because editing only one side
         * shifts every later field on read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }
    }

    /**
     * Third variant with the nine-value layout, identical to Iban and Gcash apart from its class.
     */
    data class PayMaya(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        override val countryCode: Int,
        override val countryFlag: Int,
        override val countryName: String,
        override val countryIso: String,
        override val maskedPan: String,
        override val panBin: String
    ) : ReceiverCardParcelable(
        countryCode = countryCode,
        countryFlag = countryFlag,
        countryName = countryName,
        countryIso = countryIso,
        maskedPan = maskedPan,
        panBin = panBin
    ) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PayMaya> = PayMayaCreator()
        }

        class PayMayaCreator : Parcelable.Creator<PayMaya> {
            override fun createFromParcel(parcel: Parcel): PayMaya {
                // The two readInt calls follow the three name strings, matching the two writeInt
                // calls in writeToParcel.
                return PayMaya(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    middleName = parcel.readString(),
                    countryCode = parcel.readInt(),
                    countryFlag = parcel.readInt(),
                    countryName = parcel.readString()!!,
                    countryIso = parcel.readString()!!,
                    maskedPan = parcel.readString()!!,
                    panBin = parcel.readString()!!
                )
            }

            /**
             * Array factory for unparcelling PayMaya arrays; entries start as null.
             */
            override fun newArray(size: Int) = arrayOfNulls<PayMaya>(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }
    }

    /**
     * Largest variant, with eleven fields of its own. bankName, routingType and routingNumber are
     * required, while docType, docNumber, contactNumber and contactEmail are nullable and
     * round-trip as null. The AccountType is carried as its constant's name. In all it writes
     * seventeen values: eleven strings (the enum name included), two ints and four strings.
     */
    data class Wbank(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val bankName: String,
        val routingType: String,
        val routingNumber: String,
        val docType: String?,
        val docNumber: String?,
        val contactNumber: String?,
        val contactEmail: String?,
        val type: AccountType,
        override val countryCode: Int,
        override val countryFlag: Int,
        override val countryName: String,
        override val countryIso: String,
        override val maskedPan: String,
        override val panBin: String
    ) : ReceiverCardParcelable(
        countryCode = countryCode,
        countryFlag = countryFlag,
        countryName = countryName,
        countryIso = countryIso,
        maskedPan = maskedPan,
        panBin = panBin
    ) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Wbank> = WbankCreator()
        }

        class WbankCreator : Parcelable.Creator<Wbank> {
            override fun createFromParcel(parcel: Parcel): Wbank {
                // Reads the four nullable fields without !! and rebuilds type with
                // AccountType.valueOf. That call throws IllegalArgumentException when the stored
                // name matches no constant, and the !! before it throws NullPointerException if
                // that slot reads back as null.
                return Wbank(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    middleName = parcel.readString(),
                    bankName = parcel.readString()!!,
                    routingType = parcel.readString()!!,
                    routingNumber = parcel.readString()!!,
                    docType = parcel.readString(),
                    docNumber = parcel.readString(),
                    contactNumber = parcel.readString(),
                    contactEmail = parcel.readString(),
                    type = AccountType.valueOf(parcel.readString()!!),
                    countryCode = parcel.readInt(),
                    countryFlag = parcel.readInt(),
                    countryName = parcel.readString()!!,
                    countryIso = parcel.readString()!!,
                    maskedPan = parcel.readString()!!,
                    panBin = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<Wbank>(size)
        }

        override fun describeContents() = 0

        /**
         * The enum name is written after contactEmail and before countryCode, and WbankCreator
         * reads it from that same slot.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
            dest.writeString(bankName)
            dest.writeString(routingType)
            dest.writeString(routingNumber)
            dest.writeString(docType)
            dest.writeString(docNumber)
            dest.writeString(contactNumber)
            dest.writeString(contactEmail)
            // Writing the name rather than the ordinal ties the value to the constant's
            // identifier. Reordering AccountType's constants therefore does not change what is
            // read back, but renaming one does.
            dest.writeString(type.name)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }
    }

    /**
     * Variant whose fourth string is cpfNumber, non-null on both write and read; its layout
     * otherwise matches Card, Token and MobileMoney, at ten values in all.
     */
    data class Pix(
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val cpfNumber: String,
        override val countryCode: Int,
        override val countryFlag: Int,
        override val countryName: String,
        override val countryIso: String,
        override val maskedPan: String,
        override val panBin: String
    ) : ReceiverCardParcelable(
        countryCode = countryCode,
        countryFlag = countryFlag,
        countryName = countryName,
        countryIso = countryIso,
        maskedPan = maskedPan,
        panBin = panBin
    ) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Pix> = PixCreator()
        }

        class PixCreator : Parcelable.Creator<Pix> {
            override fun createFromParcel(parcel: Parcel): Pix {
                // Same sequence as the writer below: the three name strings, cpfNumber, two ints,
                // then four strings.
                return Pix(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    middleName = parcel.readString(),
                    cpfNumber = parcel.readString()!!,
                    countryCode = parcel.readInt(),
                    countryFlag = parcel.readInt(),
                    countryName = parcel.readString()!!,
                    countryIso = parcel.readString()!!,
                    maskedPan = parcel.readString()!!,
                    panBin = parcel.readString()!!
                )
            }

            /**
             * Array factory for unparcelling Pix arrays; entries start as null.
             */
            override fun newArray(size: Int) = arrayOfNulls<Pix>(size)
        }

        override fun describeContents() = 0

        /**
         * As in the other variants, the sealed base adds nothing to the parcel, so these ten
         * writes are the whole flattened form of a Pix.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
            dest.writeString(cpfNumber)
            dest.writeInt(countryCode)
            dest.writeInt(countryFlag)
            dest.writeString(countryName)
            dest.writeString(countryIso)
            dest.writeString(maskedPan)
            dest.writeString(panBin)
        }
    }
}
