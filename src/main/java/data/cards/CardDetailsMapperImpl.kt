/*
 * Maps domain cards to card accounts on subscription. Cards still INITIALIZED are dropped, and a
 * missing balance or PAN is given a default.
 */
package data.cards

import app.model2.PaymentAccount
import app.payments3.Card
import app.payments3.CardStatus
import io.reactivex.Single

class CardDetailsMapperImpl : CardDetailsMapper {

    override fun mapToDetails(cards: List<Card>): Single<List<PaymentAccount.CardAccount>> {
        // fromCallable defers the mapping until subscription and turns a thrown exception into an
        // error signal.
        return Single.fromCallable {
            mapCardDetails(cards)
        }
    }

    private fun mapCardDetails(cards: List<Card>): List<PaymentAccount.CardAccount> {
        // The remaining cards keep their order. For example, a null balance becomes "0", but a
        // null pan becomes an empty string.
        return cards
            .filter { it.status != CardStatus.INITIALIZED }
            .map { c ->
                PaymentAccount
                    .CardAccount(
                        id = c.id,
                        balance = c.balance ?: "0",
                        currency = c.currency,
                        paymentSystem = c.paymentSystem,
                        pan = c.pan.orEmpty(),
                        type = c.cardType,
                        issueDate = c.issueDate,
                        status = c.status,
                        limit = c.limit
                    )
            }
    }
}
