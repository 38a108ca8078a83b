package app.transfer.state2

import iv.NavigationCommand

sealed class PaymentNavigation : NavigationCommand {
    object Dismiss : PaymentNavigation()

    /**
     * Distinct from ScreenEvent.Confirm: this is a NavigationCommand, not an Action2.
     */
    object Confirm : PaymentNavigation()

    object Cancel : PaymentNavigation()

    data class GoToPaymentResult(val paymentIdHash: String) : PaymentNavigation()
}
