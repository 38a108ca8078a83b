/*
 * Carries the reset mail destination as the mail-sent screen's saved state.
 */
package com.zallavo.presentation.fragments.forgotpassword.mailsent

import android.os.Parcelable

@kotlinx.parcelize.Parcelize
data class ForgotPasswordMailSentParcelable(
    val destination: String
) : Parcelable
