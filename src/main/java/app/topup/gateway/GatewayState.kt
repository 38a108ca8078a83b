/*
 * Declares the read-only payment data that any gateway screen state must expose.
 */
package app.topup.gateway

import app.payment.flow.TransferResult
import app.payments3.RateType
import app.mvi.ViewState

interface GatewayState : ViewState {
    val paymentIdHash: String
    val refreshType: RateType
    val hasReceipt: Boolean
    val webData: PaymentWebData
    val extra: TransferResult
}
