/*
 * Navigation commands naming three card payment stages, new, processing and done, with no data
 * attached.
 */
package app.cardpayment2

import app.mvi.NavigationCommand

sealed class InitialPaymentState : NavigationCommand {
    object InitialPaymentStateNew : InitialPaymentState()
    object InitialPaymentStateProcessing : InitialPaymentState()
    object InitialPaymentStateDone : InitialPaymentState()
}
