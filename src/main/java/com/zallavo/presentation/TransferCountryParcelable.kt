/*
 * Carries a transfer country's codes, names, availability flags, currencies and payment systems
 * across Android parcels through hand-written serialization. writeToParcel emits the fields in a
 * fixed order, and TransferCountryCreator reads them back in that same order, so adding or moving
 * a field means changing both sides together. Booleans travel as ints, lists as a count followed
 * by their elements, and payment systems as enum names.
 */
package com.zallavo.presentation

import android.os.Parcel
import android.os.Parcelable
import payment.card.PaymentSystem

data class TransferCountryParcelable(
    val code: Int,
    val name: String,
    val isoA2: String,
    val isoA3: String,
    val languageId: String,
    val isAvailableForSender: Boolean,
    val isAvailableForRecipient: Boolean,
    val slug: String,
    val currenciesOct: List<CurrencyParcelable>,
    val currenciesAft: List<CurrencyParcelable>,
    val paymentSystems: List<PaymentSystem>,
    val isEea: Boolean,
    val isEu: Boolean,
    val flag: Int,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(code)
            writeString(name)
            writeString(isoA2)
            writeString(isoA3)
            writeString(languageId)
            writeInt(if (isAvailableForSender) 1 else 0)
            writeInt(if (isAvailableForRecipient) 1 else 0)
            writeString(slug)
            // Each list is written with its size first so the reader knows how many elements
            // follow; two OCT currencies give 2 and then two currency records.
            writeInt(currenciesOct.size)
            currenciesOct.forEach { it.writeToParcel(dest, flags) }
            writeInt(currenciesAft.size)
            currenciesAft.forEach { it.writeToParcel(dest, flags) }
            writeInt(paymentSystems.size)
            // The reader restores these names with valueOf, which throws for a name that matches
            // no PaymentSystem constant.
            paymentSystems.forEach { writeString(it.name) }
            writeInt(if (isEea) 1 else 0)
            writeInt(if (isEu) 1 else 0)
            writeInt(flag)
        }
    }

    class TransferCountryCreator : Parcelable.Creator<TransferCountryParcelable> {
        override fun createFromParcel(parcel: Parcel): TransferCountryParcelable = with(parcel) {
            val code = readInt()
            // These non-null assertions hold because the writer only stores the non-nullable
            // string properties.
            val name = readString()!!
            val isoA2 = readString()!!
            val isoA3 = readString()!!
            val languageId = readString()!!
            // Any nonzero int reads as true, matching the 1 or 0 written for each flag.
            val isAvailableForSender = readInt() != 0
            val isAvailableForRecipient = readInt() != 0
            val slug = readString()!!
            val currenciesOctSize = readInt()
            // The list is presized to the count read just before it. Each element is read by
            // CurrencyParcelable's CREATOR, which must consume exactly what its writeToParcel
            // wrote.
            val currenciesOct = ArrayList<CurrencyParcelable>(currenciesOctSize).apply {
                repeat(currenciesOctSize) {
                    add(CurrencyParcelable.CREATOR.createFromParcel(parcel))
                }
            }
            val currenciesAftSize = readInt()
            val currenciesAft = ArrayList<CurrencyParcelable>(currenciesAftSize).apply {
                repeat(currenciesAftSize) {
                    add(CurrencyParcelable.CREATOR.createFromParcel(parcel))
                }
            }
            val paymentSystemSize = readInt()
            val paymentSystems = ArrayList<PaymentSystem>(paymentSystemSize).apply {
                repeat(paymentSystemSize) {
                    add(PaymentSystem.valueOf(readString()!!))
                }
            }
            val isEea = readInt() != 0
            val isEu = readInt() != 0
            val flag = readInt()
            TransferCountryParcelable(
                code = code,
                name = name,
                isoA2 = isoA2,
                isoA3 = isoA3,
                languageId = languageId,
                isAvailableForSender = isAvailableForSender,
                isAvailableForRecipient = isAvailableForRecipient,
                slug = slug,
                currenciesOct = currenciesOct,
                currenciesAft = currenciesAft,
                paymentSystems = paymentSystems,
                isEea = isEea,
                isEu = isEu,
                flag = flag,
            )
        }

        override fun newArray(size: Int): Array<TransferCountryParcelable?> =
            arrayOfNulls(size)
    }

    companion object {
        /**
         * Android looks up this static CREATOR field by name when unparcelling, so it is exposed
         * with JvmField.
         */
        @JvmField val CREATOR: Parcelable.Creator<TransferCountryParcelable> = TransferCountryCreator()
    }
}
