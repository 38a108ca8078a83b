/*
 * Stateless saved-state object for the documents screen: it writes a single int and always
 * restores as the same singleton instance.
 */
package com.zallavo.presentation.fragments.documents

import android.os.Parcel
import android.os.Parcelable

object DocumentsStateParcelable : Parcelable {

    @JvmField
    val CREATOR: Parcelable.Creator<DocumentsStateParcelable> = ParcelableCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The object carries no state; only a marker value is written.
        dest.writeInt(1)
    }

    class ParcelableCreator : Parcelable.Creator<DocumentsStateParcelable> {
        /**
         * Reads the int so the parcel position matches what writeToParcel wrote, then returns the
         * singleton itself.
         */
        override fun createFromParcel(parcel: Parcel): DocumentsStateParcelable =
            DocumentsStateParcelable.also { parcel.readInt() }

        override fun newArray(size: Int): Array<DocumentsStateParcelable?> = arrayOfNulls(size)
    }
}
