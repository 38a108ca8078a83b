/*
 * Gathers the navigation targets in one sealed type for exhaustive when checks; object cases carry
 * nothing, and class cases carry route or payment data.
 */
package app.payment.flow

import app.payment5.PaymentStatus
import app.payments3.RateType

/**
 * This package's NavigationCommand. Through EventMarker, every case is also an
 * app.mvi.NavigationCommand.
 */
sealed class NavigationCommand : EventMarker {
    data class Close(val routingTarget: RoutingTarget) : NavigationCommand()

    /**
     * Not the same type as ScreenEvent.BackPressed, which is an input event rather than a command.
     */
    data object BackPressed : NavigationCommand()

    data object GoToVerification : NavigationCommand()

    data object GoToRateUs : NavigationCommand()

    data object GoToSupport : NavigationCommand()

    data object GoToRequestNotificationsPermissionsDialog : NavigationCommand()

    /**
     * One payment hash may go with several receipt ids.
     */
    data class GoToReceipt(val paymentIdHash: String, val receiptIds: List<String>) : NavigationCommand()

    data class GoToNextPaymentStep(
        val paymentIdHash: String,
        val status: PaymentStatus,
        val extra: TransferResult,
        val refreshType: RateType,
        val hasReceipt: Boolean
    ) : NavigationCommand()
}
