/*
 * Holds top-up gateway state; the payment id hash, web data, transfer result, rate type and
 * receipt flag override GatewayState members.
 */
package app.topup.gateway

import app.payment.flow.TransferResult
import app.payments3.RateType

/**
 * showWaitPayment defaults to false, and authHeader is an optional string pair.
 */
data class TopUpGatewayState2(
    override val paymentIdHash: String,
    override val webData: PaymentWebData,
    override val extra: TransferResult,
    override val refreshType: RateType,
    val showWaitPayment: Boolean = false,
    override val hasReceipt: Boolean,
    val authHeader: Pair<String, String>?
) : GatewayState
