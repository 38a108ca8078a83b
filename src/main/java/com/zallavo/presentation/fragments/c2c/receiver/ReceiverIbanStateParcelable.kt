/*
 * Packs the receiver screen state into a Parcel: an older state block first, then the header,
 * details, input and error component states. createFromParcel reads them back in exactly that
 * order, so both sides must change together.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcel
import android.os.Parcelable

import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverIbanComponent

data class ReceiverIbanStateParcelable(
    val stateV1: ReceiverIbanStateParcelableOld,
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val input: ReceiverIbanComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiverIbanStateParcelable> {
            // stateV1 is read through its CREATOR directly because writeToParcel writes it inline
            // without a class name; the other four use readParcelable with this class's loader,
            // and !! throws if a null was read.
            override fun createFromParcel(source: Parcel): ReceiverIbanStateParcelable =
                ReceiverIbanStateParcelable(
                    stateV1 = ReceiverIbanStateParcelableOld.CREATOR.createFromParcel(source),
                    header = source.readParcelable<Header.StateParcelable>(
                        ReceiverIbanStateParcelable::class.java.classLoader
                    )!!,
                    details = source.readParcelable<DetailsComponent.StateParcelable>(
                        ReceiverIbanStateParcelable::class.java.classLoader
                    )!!,
                    input = source.readParcelable<ReceiverIbanComponent.StateParcelable>(
                        ReceiverIbanStateParcelable::class.java.classLoader
                    )!!,
                    fullScreenError = source.readParcelable<ErrorComponent.StateParcelable>(
                        ReceiverIbanStateParcelable::class.java.classLoader
                    )!!
                )

            override fun newArray(size: Int): Array<ReceiverIbanStateParcelable?> =
                arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors in the contents, so 0.
     */
    override fun describeContents() = 0

    /**
     * Write order here is the read order in createFromParcel; stateV1 goes first with no type
     * header.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        stateV1.writeToParcel(this, flags)
        writeParcelable(header, flags)
        writeParcelable(details, flags)
        writeParcelable(input, flags)
        writeParcelable(fullScreenError, flags)
    }
}
