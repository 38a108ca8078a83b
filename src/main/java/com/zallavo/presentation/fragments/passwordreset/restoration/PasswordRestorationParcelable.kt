/*
 * Writes the restoration screen state to a Parcel: the three-field record from
 * PasswordRestorationParcelableOld comes first, followed by the header, password input, proceed
 * button and full-screen error states. CREATOR reads them back in exactly this order, so the
 * writer and the reader must change together.
 */
package com.zallavo.presentation.fragments.passwordreset.restoration

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button

internal data class PasswordRestorationParcelable(
    val stateV1: PasswordRestorationParcelableOld,

    val header: Header.StateParcelable,
    val createPassword: PasswordInputComponent.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // stateV1 is written inline through its own writeToParcel with no class name in front, so
        // the reader must call PasswordRestorationParcelableOld.CREATOR directly and not
        // readParcelable.
        stateV1.writeToParcel(dest, flags)
        writeParcelable(header, flags)
        writeParcelable(createPassword, flags)
        writeParcelable(proceedButton, flags)
        writeParcelable(fullScreenError, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PasswordRestorationParcelable> {
            // Each component is read with this class's class loader, and !! turns a null entry
            // into a NullPointerException.
            override fun createFromParcel(source: Parcel) = with(source) {
                PasswordRestorationParcelable(
                    PasswordRestorationParcelableOld.CREATOR.createFromParcel(this),
                    readParcelable(PasswordRestorationParcelable::class.java.classLoader)!!,
                    readParcelable(PasswordRestorationParcelable::class.java.classLoader)!!,
                    readParcelable(PasswordRestorationParcelable::class.java.classLoader)!!,
                    readParcelable(PasswordRestorationParcelable::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<PasswordRestorationParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
