package app.payment3.contract

import app.mvi.ViewState

/** A payment's code request: its id and the code entered for it. */
data class OtpRequest(val id: String, val code: String)

data class PaymentState(val otpRequest: OtpRequest) : ViewState
