/*
 * Holds a parcelable snapshot of the sender card screen so it can be saved and restored with the
 * fragment. writeToParcel writes the five fields in a fixed order, and Creator reads them back in
 * that same order. stateV1 is written directly with its own writeToParcel and read with its
 * CREATOR. The other fields go through writeParcelable and readParcelable, which also record the
 * class name.
 */
package com.zallavo.presentation.fragments.c2c.sender

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.InputCardComponent
import com.zallavo.ui.component.InputCvvComponent

data class SenderCardStateParcelable(
    val stateV1: SenderCardStateParcelableOld,
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val inputCard: Card,
    val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable {

    /**
     * Because the parent writes Card with writeParcelable, the concrete subclass name is recorded,
     * and reading picks the CREATOR of Cvv or NewCard.
     */
    sealed class Card : Parcelable {

        data class Cvv(
            val state: InputCvvComponent.StateParcelable,
        ) : Card() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(state, flags)
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<Cvv> {
                    // The !! throws if the stored component state was written as null.
                    override fun createFromParcel(parcel: Parcel): Cvv = Cvv(
                        parcel.readParcelable(Cvv::class.java.classLoader)!!,
                    )

                    override fun newArray(size: Int): Array<Cvv?> = arrayOfNulls(size)
                }
            }
        }

        data class NewCard(
            val state: InputCardComponent.StateParcelable,
        ) : Card() {

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(state, flags)
            }

            companion object {

                @JvmField
                val CREATOR = object : Parcelable.Creator<NewCard> {
                    override fun createFromParcel(parcel: Parcel): NewCard = NewCard(
                        parcel.readParcelable(NewCard::class.java.classLoader)!!,
                    )

                    override fun newArray(size: Int): Array<NewCard?> = arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // stateV1 is written without a class header, so Creator must read it first with
        // SenderCardStateParcelableOld.CREATOR. Any reordering here must be mirrored there.
        stateV1.writeToParcel(dest, flags)
        dest.writeParcelable(header, flags)
        dest.writeParcelable(details, flags)
        dest.writeParcelable(inputCard, flags)
        dest.writeParcelable(fullScreenError, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SenderCardStateParcelable> = Creator()
    }

    class Creator : Parcelable.Creator<SenderCardStateParcelable> {
        /**
         * Every readParcelable uses the class loader of SenderCardStateParcelable. Each non-null
         * assertion fails if a field was written as null.
         */
        override fun createFromParcel(`in`: Parcel): SenderCardStateParcelable {
            return SenderCardStateParcelable(
                SenderCardStateParcelableOld.CREATOR.createFromParcel(`in`),
                `in`.readParcelable(SenderCardStateParcelable::class.java.classLoader)!!,
                `in`.readParcelable(SenderCardStateParcelable::class.java.classLoader)!!,
                `in`.readParcelable(SenderCardStateParcelable::class.java.classLoader)!!,
                `in`.readParcelable(SenderCardStateParcelable::class.java.classLoader)!!,
            )
        }

        /**
         * The returned array is filled with nulls and has length size.
         */
        override fun newArray(size: Int): Array<SenderCardStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
