/*
 * Holds a parcelable snapshot of the change-passcode screen: the header, title, passcode-view and
 * error-component states. Nested parcelables are written with writeParcelable and read back in the
 * same order using this class's class loader. Every field is non-null, so createFromParcel asserts
 * each read with !!, and a missing value fails with a NullPointerException.
 */
package com.zallavo.presentation.fragments.passcode.change

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.PassCodeView

data class ChangePassCodeStateParcelable(
    val header: Header.StateParcelable,
    val title: String,
    val passCode: PassCodeView.StateParcelable,
    val error: ErrorComponent.StateParcelable
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here (header, title, passCode, error) must match the read order in
        // createFromParcel; changing only one side breaks restoring.
        dest.writeParcelable(header, flags)
        dest.writeString(title)
        dest.writeParcelable(passCode, flags)
        dest.writeParcelable(error, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChangePassCodeStateParcelable> = ParcelableCreator()

        class ParcelableCreator : Parcelable.Creator<ChangePassCodeStateParcelable> {

            override fun createFromParcel(parcel: Parcel) = ChangePassCodeStateParcelable(
                header = parcel.readParcelable(ChangePassCodeStateParcelable::class.java.classLoader)!!,
                title = parcel.readString()!!,
                passCode = parcel.readParcelable(ChangePassCodeStateParcelable::class.java.classLoader)!!,
                error = parcel.readParcelable(ChangePassCodeStateParcelable::class.java.classLoader)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ChangePassCodeStateParcelable?>(size)
        }
    }
}
