/*
 * Parcelable form of the mail confirmation state, holding only the email address.
 */
package com.zallavo.presentation.fragments.mailconfirm

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class MailConfirmStateParcelable(val mail: String) : Parcelable
