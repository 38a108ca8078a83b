/*
 * Bundles the note edit screen state into one parcelable: an old-format part holding the operation
 * id, plus the saved states of the header, input field, save button and error component.
 * writeToParcel and createFromParcel must use the same field order, because fields are read back
 * by position.
 */
package com.zallavo.presentation.fragments.noteedit

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

data class NoteEditParcelable(
    val stateV1: NoteEditParcelableOld,
    val header: Header.StateParcelable,
    val input: InputField.StateParcelable,
    val saveButton: Button.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable {

    /**
     * Zero means the contents include no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The old part is written inline without a class name, so the creator has to read it
        // directly with NoteEditParcelableOld.createFromParcel.
        stateV1.writeToParcel(parcel, flags)
        parcel.writeParcelable(header, flags)
        parcel.writeParcelable(input, flags)
        parcel.writeParcelable(saveButton, flags)
        parcel.writeParcelable(fullScreenError, flags)
    }

    companion object CREATOR : Parcelable.Creator<NoteEditParcelable> {
        override fun createFromParcel(parcel: Parcel): NoteEditParcelable {
            // Each component is read with this class's class loader, and !! throws if a null was
            // written in its place.
            return NoteEditParcelable(
                stateV1 = NoteEditParcelableOld.createFromParcel(parcel),
                header = parcel.readParcelable<Header.StateParcelable>(NoteEditParcelable::class.java.classLoader)!!,
                input = parcel.readParcelable<InputField.StateParcelable>(NoteEditParcelable::class.java.classLoader)!!,
                saveButton = parcel.readParcelable<Button.StateParcelable>(NoteEditParcelable::class.java.classLoader)!!,
                fullScreenError = parcel.readParcelable<ErrorComponent.StateParcelable>(NoteEditParcelable::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<NoteEditParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
