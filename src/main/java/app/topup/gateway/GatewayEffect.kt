/*
 * Defines the navigation commands the gateway can emit. The result, 3DS-repeat and timeout
 * commands carry the payment's hash, transfer result, rate type and receipt flag; the back and
 * exit-dialog commands carry no data.
 */
package app.topup.gateway

import app.payment.flow.TransferResult
import app.payment5.PaymentStatus
import app.payments3.RateType
import app.mvi.NavigationCommand

sealed class GatewayEffect : NavigationCommand {
    data class GoToResult(
        val paymentIdHash: String,
        val extra: TransferResult,
        val refreshType: RateType,
        val hasReceipt: Boolean,
    ) : GatewayEffect()

    /**
     * Unlike GoToResult, this command also carries the PaymentStatus, as GoToTimeout does.
     */
    data class Repeat3ds(
        val paymentIdHash: String,
        val status: PaymentStatus,
        val extra: TransferResult,
        val refreshType: RateType,
        val hasReceipt: Boolean,
    ) : GatewayEffect()

    data class GoToTimeout(
        val paymentIdHash: String,
        val status: PaymentStatus,
        val extra: TransferResult,
        val refreshType: RateType,
        val hasReceipt: Boolean,
    ) : GatewayEffect()

    /**
     * Both are data objects, so there is one instance per type and no payload.
     */
    data object BackPressed : GatewayEffect()
    data object GoToExitDialog : GatewayEffect()
}
