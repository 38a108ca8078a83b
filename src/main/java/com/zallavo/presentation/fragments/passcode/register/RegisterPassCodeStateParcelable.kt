/*
 * Bundles the older flat passcode state with the screen title and the passcode view's own state so
 * the whole register screen can be saved in a Parcel. Fields are written and read in one fixed
 * order: the old state's fields inline, then title, then passCode.
 */
package com.zallavo.presentation.fragments.passcode.register

import android.os.Parcel
import android.os.Parcelable
import com.zallavo.ui.widget.PassCodeView

internal data class RegisterPassCodeStateParcelable(
    val stateV1: RegisterPassCodeStateParcelableOld,
    val title: String,
    val passCode: PassCodeView.StateParcelable,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The old state writes its fields directly into this parcel rather than as a nested
            // parcelable, so createFromParcel must read it back first with the old class's
            // CREATOR.
            stateV1.writeToParcel(this, flags)
            writeString(title)
            writeParcelable(passCode, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object  : Parcelable.Creator<RegisterPassCodeStateParcelable> {

            override fun createFromParcel(parcel: Parcel): RegisterPassCodeStateParcelable {
                val data = RegisterPassCodeStateParcelableOld.CREATOR.createFromParcel(parcel)
                // A missing title or passCode fails the !! assertion and throws, so both must
                // always be written as non-null.
                val title = parcel.readString()!!
                // This class's class loader is used to find PassCodeView.StateParcelable when it
                // is unmarshalled.
                val passCode = parcel.readParcelable<PassCodeView.StateParcelable>(
                    RegisterPassCodeStateParcelable::class.java.classLoader,

                )!!
                return RegisterPassCodeStateParcelable(data, title, passCode)
            }

            override fun newArray(size: Int): Array<RegisterPassCodeStateParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }
}
