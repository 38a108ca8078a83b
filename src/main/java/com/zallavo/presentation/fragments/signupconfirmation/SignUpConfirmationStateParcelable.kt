/*
 * Converts the sign-up confirmation state to its saved form and back. toStateParcelable and
 * toPresentationState copy the same nine fields in the same order. Strings and the nullable
 * captcha pass through unchanged. The header, the code input and the resend area go through their
 * own mappers. A field added to the state has to be added to the class and to both functions.
 */
package com.zallavo.presentation.fragments.signupconfirmation

import android.os.Parcelable
import app.verify.SignUpConfirmationState
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.SquareInput
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import kotlinx.parcelize.Parcelize

/**
 * Saved form of [SignUpConfirmationState]: every field, with the widget states in their parcelable forms.
 */
@Parcelize
data class SignUpConfirmationStateParcelable(
    val password: String,
    val tempJwtToken: String,
    val walletId: String,
    val header: Header.StateParcelable,
    val description: String,
    val phone: String,
    val inputCode: SquareInput.StateParcelable,
    val resend: ResendParcelable,
    val captcha: String?,
) : Parcelable

/**
 * Uses the component mappers for the header and the square input, and the ResendParcelable mapper
 * for the resend area.
 */
fun SignUpConfirmationState.toStateParcelable() = SignUpConfirmationStateParcelable(
    password = password,
    tempJwtToken = tempJwtToken,
    walletId = walletId,
    header = header.toParcelable(),
    description = description,
    phone = phone,
    inputCode = inputCode.toStateParcelable(),
    resend = resend.toResendParcelable(),
    captcha = captcha,
)

/**
 * The inverse of toStateParcelable. A null captcha stays null, and the resend case is restored as
 * the same Send or Timer.
 */
fun SignUpConfirmationStateParcelable.toPresentationState() = SignUpConfirmationState(
    password = password,
    tempJwtToken = tempJwtToken,
    walletId = walletId,
    header = header.fromParcelable(),
    description = description,
    phone = phone,
    inputCode = inputCode.toState(),
    resend = resend.toResendState(),
    captcha = captcha,
)
