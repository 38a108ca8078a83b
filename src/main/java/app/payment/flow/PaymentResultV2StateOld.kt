/*
 * Carries the transfer data of a payment result and exposes it through TransferInfo, where each
 * override returns one constructor field under another name.
 */
package app.payment.flow

import app.payment5.PaymentStatus
import app.payments3.PaymentState
import app.payments3.RateType

/**
 * Only paymentIdHash is required; a fresh instance starts in progress with an empty result, the
 * wallet tab and dashboard routing.
 */
data class PaymentResultV2StateOld(
        val paymentIdHash: String,
        val status: PaymentStatus = PaymentStatus.InProgress(false, PaymentState.PAYMENT_IN_PROGRESS),
        val extra: TransferResult = TransferResult.Empty,
        val invalidationTarget: PaymentTab = PaymentTab.WALLET,
        val routingTarget: RoutingTarget = RoutingTarget.DASHBOARD,
        val profile: ProfileResult = ProfileResult.Empty,
        val refreshType: RateType = RateType.DEFAULT,
        val waitTimeStart: Long? = null,
        val hasReceipt: Boolean = false,
        val aftTransactionId: String? = null,
        val messageTransferProblemFromUser: String? = null,
) : TransferInfo {

    /**
     * TransferInfo's currencyCode is backed by paymentIdHash, and isLocked below by hasReceipt, so
     * changing either field changes what callers read there.
     */
    override val currencyCode: String
        get() = paymentIdHash

    override val method: RateType
        get() = refreshType

    override val isLocked: Boolean
        get() = hasReceipt

    override val description: String?
        get() = messageTransferProblemFromUser

    override val deadline: Long?
        get() = waitTimeStart

    override val goal: RoutingTarget
        get() = routingTarget

    override val transactionId: String?
        get() = aftTransactionId

    override val account: PaymentStatus
        get() = status

    override val result: TransferResult
        get() = extra
}
