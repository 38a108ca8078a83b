/*
 * Holds the start-single flag, the password reset token and the request ID, and writes them to a
 * Parcel as one int followed by two strings.
 */
package com.zallavo.presentation.fragments.passwordreset.restoration

import android.os.Parcel
import android.os.Parcelable

internal data class PasswordRestorationParcelableOld(
    val startSingle: Boolean,
    val passwordResetToken: String,
    val requestId: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The Boolean goes out as 1 or 0, and reading treats any non-zero int as true.
        writeInt(if (startSingle) 1 else 0)
        writeString(passwordResetToken)
        writeString(requestId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PasswordRestorationParcelableOld> {
            override fun createFromParcel(source: Parcel) = with(source) {
                // Both strings are read with !!, which works because the fields are non-null and
                // are never written as null.
                PasswordRestorationParcelableOld(
                    readInt() != 0,
                    readString()!!,
                    readString()!!,
                )
            }

            override fun newArray(size: Int): Array<PasswordRestorationParcelableOld?> {
                return arrayOfNulls(size)
            }
        }
    }
}
