/*
 * Navigation commands for the payment flow: card entry carrying a successful precalculation, the
 * result screen identified by payment hash and status, or going back.
 */
package payment

import app.payment5.TransferResult
import app.payment5.PaymentStatus
import app.mvi.NavigationCommand

sealed class PaymentNavigation : NavigationCommand {

    data class GoToEnterCard(val preCalc: TransferResult.Success) : PaymentNavigation()

    data class GoToPaymentResult(val paymentIdHash: String, val status: PaymentStatus) :
        PaymentNavigation()

    object GoToPreviousScreen : PaymentNavigation()

}
