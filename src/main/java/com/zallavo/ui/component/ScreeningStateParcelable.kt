/*
 * A sealed set of parcelable screening states. NeededMiddleName carries the states of a message, a
 * middle-name input and a not-applicable checkbox, and NotNeeded carries no data. Each subclass
 * writes and reads its own fields in a fixed order through its own CREATOR. writeToParcel writes
 * no subclass tag, so whoever reads the data must already know which CREATOR to use.
 */
package com.zallavo.ui.component

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.MessageView

sealed class ScreeningStateParcelable : Parcelable {

    data class NeededMiddleName(
        val message: MessageView.StateParcelable,
        val inputMiddleName: InputField.StateParcelable,
        val middleNameIsNotApplicable: CheckBox.StateParcelable,
    ) : ScreeningStateParcelable() {

        override fun describeContents(): Int = 0

        /**
         * The message goes through writeParcelable, which records its class so readParcelable can
         * rebuild it. The other two states are written inline and must be read back by their own
         * creators in this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeParcelable(message, flags)
            inputMiddleName.writeToParcel(dest, flags)
            middleNameIsNotApplicable.writeToParcel(dest, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<NeededMiddleName> = NeededMiddleNameParcelableCreator()

        }

        class NeededMiddleNameParcelableCreator : Parcelable.Creator<NeededMiddleName> {

            override fun createFromParcel(parcel: Parcel): NeededMiddleName = with(parcel) {
                NeededMiddleName(
                    message = readParcelable(NeededMiddleName::class.java.classLoader)!!,
                    inputMiddleName = parcelableCreator<InputField.StateParcelable>().createFromParcel(parcel),
                    middleNameIsNotApplicable = CheckBox.StateParcelable.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<NeededMiddleName?> = arrayOfNulls(size)

        }

    }

    data object NotNeeded : ScreeningStateParcelable() {

        override fun describeContents(): Int = 0

        // Writes a marker value so the object occupies a slot in the parcel
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotNeeded> = NotNeededParcelableCreator()

        class NotNeededParcelableCreator : Parcelable.Creator<NotNeeded> {

            override fun createFromParcel(parcel: Parcel): NotNeeded = with(parcel) {
                // The marker int is read and thrown away only to move past it, so whatever follows
                // in the parcel is read from the right position.
                parcel.readInt()
                NotNeeded
            }

            override fun newArray(size: Int): Array<NotNeeded?> = arrayOfNulls(size)
        }

    }

}
