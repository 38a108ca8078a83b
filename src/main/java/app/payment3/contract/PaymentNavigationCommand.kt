package app.payment3.contract

import app.mvi.NavigationCommand

sealed class PaymentNavigationCommand : NavigationCommand {
    /** Opens the code entry for the submitted request. */
    data class ShowOtp(val otpRequest: OtpRequest) : PaymentNavigationCommand()
}
