package com.zallavo.presentation.fragments.passwordreset.expired

import android.os.Parcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize

/**
 * Saved form of the expired-password screen state: the fields ChangeExpiredPasswordMapper writes.
 */
@Parcelize
data class ChangeExpiredPasswordParcelable(
    val header: Header.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val passwordResetToken: String,
    val requestId: String,
    val phoneNumber: String,
    val supportEmail: String,
    val changePasswordText: String,
) : Parcelable
