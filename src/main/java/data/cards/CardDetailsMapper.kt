/*
 * Contract for turning domain cards into card accounts, delivered as a Single.
 */
package data.cards

import app.model2.PaymentAccount
import app.payments3.Card
import io.reactivex.Single

interface CardDetailsMapper {

    fun mapToDetails(cards: List<Card>): Single<List<PaymentAccount.CardAccount>>
}
