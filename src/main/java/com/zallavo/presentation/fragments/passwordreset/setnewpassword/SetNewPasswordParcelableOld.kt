/*
 * A parcelable pair holding the password-reset token and the request ID, carried inside
 * SetNewPasswordParcelable.
 */
package com.zallavo.presentation.fragments.passwordreset.setnewpassword

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SetNewPasswordParcelableOld(
    val passwordResetToken: String,
    val requestId: String,
) : Parcelable
