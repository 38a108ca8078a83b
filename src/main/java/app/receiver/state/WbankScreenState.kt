/*
 * Declares read-only card-entry and account properties on top of ReceiverPixContract, with no
 * methods, so each implementer decides how every value is produced.
 */
package app.receiver.state

import app.transfer3.CardState
import payment.card.CardRejectReason
import payment.card.ExternalCard
import payment.card.ExternalCardVisibility
import payment.card.PaymentSystem

/**
 * cardError and selectedCard are the only nullable members, so consumers must handle null.
 */
interface WbankScreenState : ReceiverPixContract {
    val cardError: CardRejectReason?
    val unformattedPan: String
    val selectedCard: ExternalCard?
    val temporaryCardSelected: Boolean
    val temporaryCardSaved: CardState
    val paymentSystem: PaymentSystem
    val saveCard: ExternalCardVisibility
    val panError: Boolean
    val formattedPan: String
    /**
     * No range is enforced here; keeping the cursor within formattedPan is left to implementers.
     */
    val panCursor: Int
    val wbankAccountType: app.payments3.AccountType
    val hadTokens: Boolean
}
