/*
 * Carries the unsupported-country screen's title, description and button state across a Parcel.
 * writeToParcel writes the title, then the description, then the button, and
 * StateParcelableCreator reads them back in that same order. equals, hashCode and toString cover
 * all three fields, as a data class would.
 */
package com.zallavo.presentation.fragments.residence.unsupported

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.widget.Button

class JalneTecStateParcelable(
    val title: String,
    val description: String,
    val proceedButton: Button.StateParcelable
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JalneTecStateParcelable) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (proceedButton != other.proceedButton) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + proceedButton.hashCode()
        return result
    }

    override fun toString(): String {
        return "JalneTecStateParcelable(title=$title, description=$description, proceedButton=$proceedButton)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        // writeParcelable stores the button's class name before its data, so reading it back needs
        // a class loader.
        out.writeParcelable(proceedButton, flags)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<JalneTecStateParcelable> = StateParcelableCreator()
    }

    class StateParcelableCreator : Parcelable.Creator<JalneTecStateParcelable> {

        /**
         * Named arguments still run in the order written, so the title, description and button are
         * read in the same sequence they were written. A null string read from the parcel would
         * throw at the !! check.
         */
        override fun createFromParcel(parcel: Parcel): JalneTecStateParcelable {
            return JalneTecStateParcelable(
                title = parcel.readString()!!,
                description = parcel.readString()!!,
                proceedButton = parcel.readParcelable(JalneTecStateParcelable::class.java.classLoader)!!,
            )
        }

        /**
         * The platform uses newArray when it unparcels arrays, and every slot starts as null until
         * it is filled.
         */
        override fun newArray(size: Int): Array<JalneTecStateParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
