/*
 * Bundles the receiver Pix screen's input state with the saved states of four UI components
 * (header, details, Pix input and full-screen error) into one Parcelable. The input state is
 * written inline first, followed by the four components. Reads mirror that order exactly, so any
 * change to the field list has to be made in both writeToParcel and createFromParcel.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PixInputComponent

data class ReceiverPixStateParcelable(
    val stateV1: ReceiverPixStateInputParcelable,
    val header: Header.StateParcelable,
    val details: DetailsComponent.StateParcelable,
    val input: PixInputComponent.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written inline with no class header, so it must come first and be read with its own
        // CREATOR.
        stateV1.writeToParcel(dest, flags)
        // writeParcelable puts the class name before each component, which lets readParcelable
        // find the matching creator.
        dest.writeParcelable(header, flags)
        dest.writeParcelable(details, flags)
        dest.writeParcelable(input, flags)
        dest.writeParcelable(fullScreenError, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiverPixStateParcelable> {
            override fun createFromParcel(parcel: Parcel): ReceiverPixStateParcelable {
                val stateV1 = ReceiverPixStateInputParcelable.CREATOR.createFromParcel(parcel)

                // This class's class loader resolves the component classes, and the non-null
                // assertion throws if a null was stored here.
                val header = parcel.readParcelable<Header.StateParcelable>(
                    ReceiverPixStateParcelable::class.java.classLoader
                )!!
                val details = parcel.readParcelable<DetailsComponent.StateParcelable>(
                    ReceiverPixStateParcelable::class.java.classLoader
                )!!
                val input = parcel.readParcelable<PixInputComponent.StateParcelable>(
                    ReceiverPixStateParcelable::class.java.classLoader
                )!!
                val fullScreenError = parcel.readParcelable<ErrorComponent.StateParcelable>(
                    ReceiverPixStateParcelable::class.java.classLoader
                )!!

                return ReceiverPixStateParcelable(
                    stateV1 = stateV1,
                    header = header,
                    details = details,
                    input = input,
                    fullScreenError = fullScreenError
                )
            }

            // Null-filled array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<ReceiverPixStateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

}
