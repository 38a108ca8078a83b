/*
 * Holds one formatted phone string for the FAQ sheet. It writes and reads the string through a
 * Parcel in the same order. It also defines value equality, hashing and toString on that single
 * field.
 */
package com.zallavo.presentation.fragments.callelio.faq

import android.os.Parcel
import android.os.Parcelable

class CalleLioFaqParcelable(
    val formattedPhone: String
) : Parcelable {

    /**
     * createFromParcel reads back the single string that writeToParcel wrote. The !! throws if
     * that slot holds null.
     */
    class ParcelableCreator : Parcelable.Creator<CalleLioFaqParcelable> {

        override fun createFromParcel(parcel: Parcel): CalleLioFaqParcelable {
            return CalleLioFaqParcelable(
                formattedPhone = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CalleLioFaqParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = ParcelableCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Two instances are equal exactly when their formattedPhone strings match. hashCode uses the
     * same field, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true

            other !is CalleLioFaqParcelable -> false

            formattedPhone != other.formattedPhone -> false

            else -> true
        }
    }

    override fun hashCode(): Int {
        return formattedPhone.hashCode()
    }

    override fun toString(): String {
        return "CalleLioFaqParcelable(formattedPhone=$formattedPhone)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formattedPhone)
    }
}
