package app.receiver.state

import app.transfer3.CardState
import payment.card.CardRejectReason
import payment.card.ExternalCard
import payment.card.ExternalCardVisibility
import payment.card.PaymentSystem

/**
 * routingDetails and addressInfo are the only nullable members, so consumers must handle null.
 */
interface WbankScreenState : ReceiverPixContract {
    val routingDetails: CardRejectReason?
    val holder: String
    val addressInfo: ExternalCard?
    val isSupported: Boolean
    val textResource: CardState
    val fieldOrder: PaymentSystem
    val formLayout: ExternalCardVisibility
    val isVisible: Boolean
}
