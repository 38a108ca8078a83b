/*
 * Parcelable holder for the operation id, written and read as a single string.
 */
package com.zallavo.presentation.fragments.noteedit

import android.os.Parcel
import android.os.Parcelable

data class NoteEditParcelableOld(
    val operationId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(operationId)
        }
    }

    companion object CREATOR : Parcelable.Creator<NoteEditParcelableOld> {
        override fun createFromParcel(parcel: Parcel): NoteEditParcelableOld {
            return with(parcel) {
                // A null string read back fails at the !! with a NullPointerException.
                NoteEditParcelableOld(
                    operationId = readString()!!
                )
            }

        }

        override fun newArray(size: Int): Array<NoteEditParcelableOld?> {
            return arrayOfNulls(size)
        }
    }
}
