/*
 * Saves and restores the receiver screen state as one Parcelable, made of an older-format part
 * plus the header, details and token list states. writeToParcel and createFromParcel must handle
 * the four parts in the same order, or the reads will misalign.
 */
package com.zallavo.presentation.fragments.c2c.receiver.tokens

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverTokenListComponent

data class ReceiverStateParcelable(

    val stateV1: ReceiverStateParcelableOld,

    val header: Header.StateParcelable,

    val details: DetailsComponent.StateParcelable,

    val tokens: ReceiverTokenListComponent.StateParcelable,

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // stateV1 is written inline without a class name. That is why it is read back directly
        // through ReceiverStateParcelableOld.CREATOR and not with readParcelable.
        stateV1.writeToParcel(parcel, flags)

        parcel.writeParcelable(header, flags)

        parcel.writeParcelable(details, flags)

        parcel.writeParcelable(tokens, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ReceiverStateParcelable> {

        override fun createFromParcel(source: Parcel) = ReceiverStateParcelable(

            stateV1 = ReceiverStateParcelableOld.CREATOR.createFromParcel(source),

            header = source.readParcelable(ReceiverStateParcelable::class.java.classLoader)!!,

            details = source.readParcelable(ReceiverStateParcelable::class.java.classLoader)!!,

            tokens = source.readParcelable(ReceiverStateParcelable::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<ReceiverStateParcelable?> = arrayOfNulls(size)
    }
}
