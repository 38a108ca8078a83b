/*
 * Carries a confirmation flag, an optional mail address and a hash id through a Parcel. The values
 * are written and read back in the same fixed order: flag, mail, hash id.
 */
package com.zallavo.presentation.fragments.mailsendconfirmation

import android.os.Parcel
import android.os.Parcelable

data class MailSendConfirmationStateParcelableOld(
    val confirmationSent: Boolean,
    val mail: String?,
    val hashId: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as an Int, 1 or 0. On read, any nonzero value becomes true.
        dest.writeInt(if (confirmationSent) 1 else 0)
        dest.writeString(mail)
        dest.writeString(hashId)
    }

    companion object CREATOR : Parcelable.Creator<MailSendConfirmationStateParcelableOld> {
        override fun createFromParcel(parcel: Parcel): MailSendConfirmationStateParcelableOld =
            with(parcel) {
                // A null hashId read back becomes an empty string, so the field stays non-null,
                // while mail may stay null.
                MailSendConfirmationStateParcelableOld(
                    confirmationSent = readInt() != 0,
                    mail = readString(),
                    hashId = readString() ?: "",
                )
            }

        override fun newArray(size: Int): Array<MailSendConfirmationStateParcelableOld?> =
            arrayOfNulls(size)
    }
}
