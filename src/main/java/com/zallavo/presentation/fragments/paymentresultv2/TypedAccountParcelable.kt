/*
 * Describes the account a payment result refers to as one of several immutable variants that can
 * be passed between Android components through a Parcel. Each variant writes its fields with
 * Parcel.writeString in declaration order, and its nested creator reads them back in that same
 * order. The two methods of a variant therefore form one contract and must change together. No
 * type tag is written for the sealed parent, so whoever reads must choose the concrete creator.
 * The platform finds that creator through the static CREATOR field that @JvmField exposes on each
 * variant. The field-less variant writes a single int instead of strings.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import android.os.Parcel
import android.os.Parcelable

/**
 * Parent for all variants. Being sealed, it has every subtype declared here, so a when over it can
 * be exhaustive without an else branch.
 */
sealed class TypedAccountParcelable : Parcelable{
    /**
     * walletId is non-null while userName and phone may be null. The creator enforces this on read
     * with a not-null assertion on the first string only.
     */
    data class Wallet(val walletId : String, val userName : String?, val phone : String?)
        : TypedAccountParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write order walletId, userName, phone must match the three reads in
            // WalletCreator.createFromParcel. Swapping two writes would silently swap the values
            // on the reading side.
            dest.writeString(walletId)
            dest.writeString(userName)
            dest.writeString(phone)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Wallet> = WalletCreator()
        }

        class WalletCreator : Parcelable.Creator<Wallet> {
            override fun createFromParcel(parcel: Parcel): Wallet {
                // If the first string was written as null, the assertion throws
                // NullPointerException here rather than producing a Wallet with a null id.
                return Wallet(parcel.readString()!!, parcel.readString(), parcel.readString())
            }
            override fun newArray(size: Int): Array<Wallet?> {
                // Returns an array of the requested length with every slot null, for example size
                // 3 gives [null, null, null]. The caller fills the slots.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A single nullable field, so exactly one string is written and one is read. A null pan is
     * written as a null string and read back as null.
     */
    data class GPay(val pan : String?) : TypedAccountParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pan)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<GPay> = GPayCreator()
        }

        class GPayCreator : Parcelable.Creator<GPay> {
            override fun createFromParcel(parcel: Parcel): GPay {
                return GPay(parcel.readString())
            }
            override fun newArray(size: Int): Array<GPay?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Two nullable strings, pan then cardholder. For example, Card("4111", null) writes "4111" and
     * then a null string. The creator reads them back in that order and rebuilds a Card equal to
     * the original, since data classes compare by their fields.
     */
    data class Card(val pan : String?, val cardholder : String?) : TypedAccountParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(pan)
            dest.writeString(cardholder)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Card> = CardCreator()
        }

        class CardCreator : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel): Card {
                return Card(parcel.readString(), parcel.readString())
            }
            override fun newArray(size: Int): Array<Card?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pix, PayMaya, Gcash, Wbank and Sepa share the same four nullable fields and the same write
     * and read order: number, firstName, lastName, middleName. They are separate classes, so each
     * needs its own creator and its own CREATOR field.
     */
    data class Pix(val number : String?, val firstName : String?, val lastName : String?, val middleName : String?) : TypedAccountParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(number)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Pix> = PixCreator()
        }
        class PixCreator :Parcelable.Creator<Pix>{
            override fun createFromParcel(parcel: Parcel): Pix {
                return Pix(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Pix?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class PayMaya(val number : String?, val firstName : String?, val lastName : String?, val middleName : String?) : TypedAccountParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(number)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PayMaya> = PayMayaCreator()
        }
        class PayMayaCreator :Parcelable.Creator<PayMaya>{
            override fun createFromParcel(parcel: Parcel): PayMaya {
                return PayMaya(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PayMaya?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class Gcash(val number : String?, val firstName : String?, val lastName : String?, val middleName : String?) : TypedAccountParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(number)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Gcash> = GcashCreator()
        }
        class GcashCreator :Parcelable.Creator<Gcash>{
            override fun createFromParcel(parcel: Parcel): Gcash {
                return Gcash(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Gcash?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Wbank(val number : String?, val firstName : String?, val lastName : String?, val middleName : String?) : TypedAccountParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(number)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Wbank> = WbankCreator()
        }
        class WbankCreator : Parcelable.Creator<Wbank>{
            override fun createFromParcel(parcel: Parcel): Wbank {
                return Wbank(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Wbank?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Five fields, with serviceProvider second, between number and firstName, in both the write
     * and the read. Its position differs from the four-field variants, so their code cannot be
     * copied here unchanged.
     */
    data class MobileMoney(val number : String?, val serviceProvider : String?, val firstName : String?, val lastName : String?, val middleName : String?) : TypedAccountParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(number)
            dest.writeString(serviceProvider)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MobileMoney> = MobileMoneyCreator()
        }
        class MobileMoneyCreator :Parcelable.Creator<MobileMoney>{
            override fun createFromParcel(parcel: Parcel): MobileMoney {
                return MobileMoney(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<MobileMoney?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Sepa(val number : String?, val firstName : String?, val lastName : String?, val middleName : String?) : TypedAccountParcelable() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(number)
            dest.writeString(firstName)
            dest.writeString(lastName)
            dest.writeString(middleName)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sepa> = SepaCreator()
        }
        class SepaCreator :Parcelable.Creator<Sepa>{
            override fun createFromParcel(parcel: Parcel): Sepa {
                return Sepa(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Sepa?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * goalId is non-null and, like walletId, is asserted on read. A null written for it makes
     * GoalCreator throw instead of returning a Goal.
     */
    data class Goal(val goalId : String) : TypedAccountParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(goalId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Goal> = GoalCreator()
        }

        class GoalCreator : Parcelable.Creator<Goal> {
            override fun createFromParcel(parcel: Parcel): Goal {
                return Goal(parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<Goal?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A singleton with no data. Equality is by identity, and createFromParcel returns this same
     * instance rather than building a new one.
     */
    object Unknown : TypedAccountParcelable() {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes one int so this variant still puts a value into the parcel. The creator reads
            // exactly this int back, so any later reads from the same parcel start at the right
            // position.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Unknown> = UnknownCreator()

        class UnknownCreator : Parcelable.Creator<Unknown> {
            override fun createFromParcel(parcel: Parcel): Unknown {
                // apply runs the read only to advance the parcel past the int and then returns
                // Unknown itself. The value that is read is discarded.
                return Unknown.apply { parcel.readInt() }
            }
            // Same contract as the other creators, an array of nulls of the given length. Slots
            // are typed nullable even though Unknown has a single instance.
            override fun newArray(size: Int): Array<Unknown?> {
                return arrayOfNulls(size)
            }
        }
    }
}
