/*
 * Holds the wallet id, JWT token, the two flow flags and an optional serialized next action as a
 * flat Parcelable. writeToParcel and createFromParcel must keep the same field order, because the
 * parcel carries no field names.
 */
package com.zallavo.presentation.fragments.passcode.register

import android.os.Parcel
import android.os.Parcelable

internal class RegisterPassCodeStateParcelableOld(
    val walletId: String,
    val jwtToken: String,
    val isRegistrationFlow: Boolean,
    val isAuthorizationFlow: Boolean,
    val serializedNextAction: String?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(walletId)
            writeString(jwtToken)
            // Booleans are stored as ints; reading treats any non-zero value as true, so 1 reads
            // back as true and 0 as false.
            writeInt(if (isRegistrationFlow) 1 else 0)
            writeInt(if (isAuthorizationFlow) 1 else 0)
            writeString(serializedNextAction)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object  : Parcelable.Creator<RegisterPassCodeStateParcelableOld> {

            override fun createFromParcel(parcel: Parcel) = RegisterPassCodeStateParcelableOld(
                walletId = parcel.readString()!!,
                jwtToken = parcel.readString()!!,
                isRegistrationFlow = parcel.readInt() != 0,
                isAuthorizationFlow = parcel.readInt() != 0,
                serializedNextAction = parcel.readString()
            )

            override fun newArray(size: Int): Array<RegisterPassCodeStateParcelableOld?> {
                return arrayOfNulls(size)
            }
        }
    }
}
