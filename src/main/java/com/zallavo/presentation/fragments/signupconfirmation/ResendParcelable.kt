/*
 * Converts the resend area of the code step between ResendAction and its parcelable form. The two
 * sealed types have matching cases, and the two functions map one onto the other, passing the
 * button state through its widget mappers.
 */
package com.zallavo.presentation.fragments.signupconfirmation

import android.os.Parcelable
import app.verify.ResendAction
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable form of [ResendAction]: the send button's state, or the countdown value.
 */
sealed class ResendParcelable : Parcelable {

    @Parcelize
    data class Send(val button: Button.StateParcelable) : ResendParcelable()

    /**
     * The countdown value is copied as is, with no unit change.
     */
    @Parcelize
    data class Timer(val value: Long) : ResendParcelable()
}

/**
 * The when is exhaustive over ResendAction, so a new case must be mapped here and in
 * toResendState.
 */
fun ResendAction.toResendParcelable(): ResendParcelable = when (this) {
    is ResendAction.Send -> ResendParcelable.Send(button.toStateParcelable())
    is ResendAction.Timer -> ResendParcelable.Timer(value)
}

fun ResendParcelable.toResendState(): ResendAction = when (this) {
    is ResendParcelable.Send -> ResendAction.Send(button.toState())
    is ResendParcelable.Timer -> ResendAction.Timer(value)
}
