/*
 * Converts a payments Card into the card-account model used by the cards processors.
 */
package app.cards.effects2

import app.model2.PaymentAccount
import app.payments3.Card

fun Card.toCardModel(): PaymentAccount.CardAccount {
    return PaymentAccount.CardAccount(
        id = this.id,
        balance = this.balance ?: "0",
        currency = this.currency,
        paymentSystem = this.paymentSystem,
        pan = this.pan.orEmpty(),
        type = this.cardType,
        issueDate = this.issueDate,
        status = this.status,
        limit = this.limit,
    )
}
