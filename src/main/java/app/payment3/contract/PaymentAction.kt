package app.payment3.contract

import app.mvi.Action

/** The ways to pay screen's choices that the BLIK and OTP handlers react to. */
sealed class PaymentAction : Action {
    object BlikSelected : PaymentAction()
    object OtherSelected : PaymentAction()
}
