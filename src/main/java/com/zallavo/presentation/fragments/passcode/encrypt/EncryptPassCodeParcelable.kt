/*
 * Carries the passcode screen's four state parts (header, title, passcode view and error
 * component) through a Parcel so the fragment can save and restore them. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, because a Parcel is read back
 * positionally.
 */
package com.zallavo.presentation.fragments.passcode.encrypt

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.PassCodeView

data class EncryptPassCodeParcelable(
    val header: Header.StateParcelable,
    val title: String,
    val passCodeState: PassCodeView.StateParcelable,
    val errorState: ErrorComponent.StateParcelable,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EncryptPassCodeParcelable> =
            object : Parcelable.Creator<EncryptPassCodeParcelable> {
                // Nested parcelables are read with this class's class loader, and each !! makes a
                // missing value throw a NullPointerException rather than produce a partly filled
                // state.
                override fun createFromParcel(parcel: Parcel) =
                    EncryptPassCodeParcelable(
                        header = parcel.readParcelable<Header.StateParcelable>(EncryptPassCodeParcelable::class.java.classLoader)!!,
                        title = parcel.readString()!!,
                        passCodeState = parcel.readParcelable<PassCodeView.StateParcelable>(EncryptPassCodeParcelable::class.java.classLoader)!!,
                        errorState = parcel.readParcelable<ErrorComponent.StateParcelable>(EncryptPassCodeParcelable::class.java.classLoader)!!
                    )

                override fun newArray(size: Int): Array<EncryptPassCodeParcelable?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    /**
     * The write order is header, title, passCodeState, errorState; any added or reordered field
     * must change createFromParcel in the same way, or reads will shift onto the wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(header, flags)
        dest.writeString(title)
        dest.writeParcelable(passCodeState, flags)
        dest.writeParcelable(errorState, flags)
    }
}
