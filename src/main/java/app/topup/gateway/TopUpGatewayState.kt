package app.topup.gateway

import app.payment.flow.TransferResult
import app.payments3.RateType
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ProcessingView

/**
 * The GatewayState members are read through stateV1, so changing them means copying in a new
 * stateV1.
 */
internal data class TopUpGatewayState(
    val stateV1: TopUpGatewayState2,
    val header: Header.HeaderState,
    val processing: ProcessingView.ViewState = ProcessingView.ViewState.InvisibleState
) : GatewayState {

    override val paymentIdHash: String get() = stateV1.paymentIdHash
    override val refreshType: RateType get() = stateV1.refreshType
    override val hasReceipt: Boolean get() = stateV1.hasReceipt
    override val webData: PaymentWebData get() = stateV1.webData
    override val extra: TransferResult get() = stateV1.extra

    /**
     * Null whenever stateV1 holds no auth header.
     */
    val authHeader: Pair<String, String>? get() = stateV1.authHeader
    val isReceiptPending: Boolean get() = stateV1.showWaitPayment
}
