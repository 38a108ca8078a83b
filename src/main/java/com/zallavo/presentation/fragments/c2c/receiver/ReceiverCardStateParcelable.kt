/*
 * Bundles the legacy receiver-card state with the saved states of five UI components, so the whole
 * screen can be written to and restored from one Parcel. writeToParcel writes the legacy state
 * first, inline, and then each component as a self-describing parcelable. CREATOR reads them back
 * in exactly that order, so the two methods must change together.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcel
import android.os.Parcelable

import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiverCardComponent
import com.zallavo.ui.component.ReceiverTokenListComponent

data class ReceiverCardStateParcelable(
    val state: ReceiverCardStateParcelableOld,
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val input: ReceiverCardComponent.StateParcelable,
    val tokens: ReceiverTokenListComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The legacy state is written without a class-name header because the reader calls its creator
     * directly. The five components go through writeParcelable, which records their class so
     * readParcelable can find the matching creator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        state.writeToParcel(dest, flags)
        dest.writeParcelable(header, flags)
        dest.writeParcelable(details, flags)
        dest.writeParcelable(input, flags)
        dest.writeParcelable(tokens, flags)
        dest.writeParcelable(fullScreenError, flags)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiverCardStateParcelable> = object : Parcelable.Creator<ReceiverCardStateParcelable> {
            override fun createFromParcel(parcel: Parcel): ReceiverCardStateParcelable {
                // Each component is loaded with this class's class loader. The !! makes restoring
                // throw if any slot was written as null.
                return ReceiverCardStateParcelable(
                    state = ReceiverCardStateParcelableOld.CREATOR.createFromParcel(parcel),
                    header = parcel.readParcelable<Header.StateParcelable>(ReceiverCardStateParcelable::class.java.classLoader)!!,
                    details = parcel.readParcelable<DetailsComponent.StateParcelable>(ReceiverCardStateParcelable::class.java.classLoader)!!,
                    input = parcel.readParcelable<ReceiverCardComponent.StateParcelable>(ReceiverCardStateParcelable::class.java.classLoader)!!,
                    tokens = parcel.readParcelable<ReceiverTokenListComponent.StateParcelable>(ReceiverCardStateParcelable::class.java.classLoader)!!,
                    fullScreenError = parcel.readParcelable<ErrorComponent.StateParcelable>(ReceiverCardStateParcelable::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<ReceiverCardStateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
