/*
 * Holds the confirm-transfer screen state as one of four payment variants, so it can be saved in
 * and restored from a Parcel. Every variant carries the same three parcelables for init, dynamic
 * data and presentation, and Card and Sepa add their own fields. Each variant's writeToParcel and
 * its creator's createFromParcel must handle fields in exactly the same order. Any field added,
 * removed or reordered on one side has to change on the other, or every later read gets the wrong
 * bytes.
 */
package com.zallavo.presentation.fragments.c2c.confirm

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.domain.pojo.SepaBank
import com.zallavo.presentation.core.parcelables.ExternalCardParcelable
import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.presentation.fragments.c2c.receiver.SenderCardParcelable

/**
 * The private constructor lets only the nested variants extend this class. The properties are open
 * so the data classes can override them. The base class writes nothing itself, so each variant
 * serializes the shared parts.
 */
sealed class ConfirmTransferStateParcelable private constructor(
    open val init: ConfirmTransferInitParcelable,
    open val dynamicData: ConfirmTransferDynamicDataParcelable,
    open val presentation: ConfirmTransferPresentationParcelable
) : Parcelable {

    /**
     * Card variant; its three extra fields are all nullable and each is written with its own null
     * marker.
     */
    data class Card(
        override val init: ConfirmTransferInitParcelable,
        override val dynamicData: ConfirmTransferDynamicDataParcelable,
        override val presentation: ConfirmTransferPresentationParcelable,
        val preCalcGpay: PrecalcParcelable?,
        val sender: SenderCardParcelable?,
        val selectedCard: ExternalCardParcelable?
    ) : ConfirmTransferStateParcelable(init, dynamicData, presentation) {
        /**
         * Reads back in write order: the three shared parcelables, a flag and then the precalc,
         * the sender, and a flag and then the selected card.
         */
        class CardStateCreator : Parcelable.Creator<Card> {
            /**
             * When a flag int reads 0, null is passed and no payload is read, so the next read
             * starts at the following field; for example, a null preCalcGpay leaves only a single
             * 0 in the parcel.
             */
            override fun createFromParcel(parcel: Parcel) = Card(
                ConfirmTransferInitParcelable.CREATOR.createFromParcel(parcel),
                ConfirmTransferDynamicDataParcelable.CREATOR.createFromParcel(parcel),
                ConfirmTransferPresentationParcelable.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PrecalcParcelable.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(Card::class.java.classLoader),
                if (parcel.readInt() == 0) null else ExternalCardParcelable.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Card?>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Card> = CardStateCreator()
        }

        override fun describeContents() = 0

        /**
         * Writes the shared parcelables first so that all four variants share the same layout
         * prefix.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            init.writeToParcel(out, flags)
            dynamicData.writeToParcel(out, flags)
            presentation.writeToParcel(out, flags)
            out.run {
                // Calling writeToParcel directly records no nullness, so a 1 or 0 marker goes
                // first and the creator checks it before reading.
                if (preCalcGpay == null) writeInt(0) else {
                    writeInt(1)
                    preCalcGpay.writeToParcel(this, flags)
                }
                // writeParcelable stores the class name along with the contents and handles null
                // on its own, so no marker is needed here.
                writeParcelable(sender, flags)
                if (selectedCard == null) writeInt(0) else {
                    writeInt(1)
                    selectedCard.writeToParcel(this, flags)
                }
            }
        }
    }

    /**
     * Sofort variant with only the shared state; its write and read cover just the three shared
     * parcelables.
     */
    data class Sofort(
        override val init: ConfirmTransferInitParcelable,
        override val dynamicData: ConfirmTransferDynamicDataParcelable,
        override val presentation: ConfirmTransferPresentationParcelable,
    ) : ConfirmTransferStateParcelable(init, dynamicData, presentation) {
        class SofortStateCreator : Parcelable.Creator<Sofort> {
            override fun createFromParcel(parcel: Parcel) = Sofort(
                ConfirmTransferInitParcelable.CREATOR.createFromParcel(parcel),
                ConfirmTransferDynamicDataParcelable.CREATOR.createFromParcel(parcel),
                ConfirmTransferPresentationParcelable.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Sofort>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sofort> = SofortStateCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            init.writeToParcel(out, flags)
            dynamicData.writeToParcel(out, flags)
            presentation.writeToParcel(out, flags)
        }
    }

    /**
     * Blik variant; it has the same layout as Sofort, and only the creator used tells the two
     * apart.
     */
    data class Blik(
        override val init: ConfirmTransferInitParcelable,
        override val dynamicData: ConfirmTransferDynamicDataParcelable,
        override val presentation: ConfirmTransferPresentationParcelable,
    ) : ConfirmTransferStateParcelable(init, dynamicData, presentation) {
        class BlikStateCreator : Parcelable.Creator<Blik> {
            override fun createFromParcel(parcel: Parcel) = Blik(
                ConfirmTransferInitParcelable.CREATOR.createFromParcel(parcel),
                ConfirmTransferDynamicDataParcelable.CREATOR.createFromParcel(parcel),
                ConfirmTransferPresentationParcelable.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Blik?>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Blik> = BlikStateCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            init.writeToParcel(out, flags)
            dynamicData.writeToParcel(out, flags)
            presentation.writeToParcel(out, flags)
        }
    }

    /**
     * Sepa variant; adds an optional sender and the list of SEPA banks.
     */
    data class Sepa(
        override val init: ConfirmTransferInitParcelable,
        override val dynamicData: ConfirmTransferDynamicDataParcelable,
        override val presentation: ConfirmTransferPresentationParcelable,
        val sender: SenderCardParcelable?,
        val banks: List<SepaBank>
    ) : ConfirmTransferStateParcelable(init, dynamicData, presentation) {
        class SepaStateCreator : Parcelable.Creator<Sepa> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = Sepa(
                ConfirmTransferInitParcelable.CREATOR.createFromParcel(parcel),
                ConfirmTransferDynamicDataParcelable.CREATOR.createFromParcel(parcel),
                ConfirmTransferPresentationParcelable.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(Sepa::class.java.classLoader),
                parcel.readInt().let { size ->
                    // Banks are read back as written, without checking each element for null
                    ArrayList<SepaBank?>(size).apply {
                        val banks = this@apply
                        repeat(size) {
                            banks.add(parcel.readParcelable(Sepa::class.java.classLoader))
                        }
                    } as List<SepaBank>
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<Sepa?>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Sepa> = SepaStateCreator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            init.writeToParcel(out, flags)
            dynamicData.writeToParcel(out, flags)
            presentation.writeToParcel(out, flags)
            out.run {
                writeParcelable(sender, flags)
                // The size goes before the elements so the creator knows how many to read; two
                // banks produce the int 2 followed by two parcelables.
                writeInt(banks.size)
                banks.forEach { writeParcelable(it, flags) }
            }
        }
    }
}
