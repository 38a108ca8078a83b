/*
 * Parcelable copy of the enter-email screen state, used as the fragment's saved state.
 * writeToParcel and the creator handle the fields in the same fixed order. Changing the order in
 * one without the other would misread every later field.
 */
package com.zallavo.presentation.fragments.email

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

data class EnterEmailStateParcelable(
    val header: Header.StateParcelable,
    val description: String,
    val emailInput: InputField.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val isGoogleSignUpAvailable: Boolean,
    val signUpButton: Button.StateParcelable,
    val firstName: String?,
    val lastName: String?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EnterEmailStateParcelable> = ParcelableCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(header, flags)
        dest.writeString(description)
        dest.writeParcelable(emailInput, flags)
        dest.writeParcelable(proceedButton, flags)
        // The flag is stored as an int: true writes 1, and the reader turns any non-zero value
        // back into true.
        dest.writeInt(if (isGoogleSignUpAvailable) 1 else 0)
        dest.writeParcelable(signUpButton, flags)
        // Names may be null. writeString accepts null and readString returns it, so these two
        // fields and the flag are the only ones read without !!.
        dest.writeString(firstName)
        dest.writeString(lastName)
    }

    class ParcelableCreator : Parcelable.Creator<EnterEmailStateParcelable> {
        override fun createFromParcel(parcel: Parcel): EnterEmailStateParcelable =
            EnterEmailStateParcelable(
                header = parcel.readParcelable(EnterEmailStateParcelable::class.java.classLoader)!!,
                description = parcel.readString()!!,
                emailInput = parcel.readParcelable(EnterEmailStateParcelable::class.java.classLoader)!!,
                proceedButton = parcel.readParcelable(EnterEmailStateParcelable::class.java.classLoader)!!,
                isGoogleSignUpAvailable = (parcel.readInt()) != 0,
                signUpButton = parcel.readParcelable(EnterEmailStateParcelable::class.java.classLoader)!!,
                firstName = parcel.readString(),
                lastName = parcel.readString(),
            )

        override fun newArray(size: Int): Array<EnterEmailStateParcelable?> = arrayOfNulls(size)
    }
}
