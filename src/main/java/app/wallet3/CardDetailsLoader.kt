/*
 * Loads one card by id from the cards cache. The private data passed to the cache is fetched only
 * after availabilityOnce() succeeds, and any failing step ends the Single with that error.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.payments3.Card
import schedulers.SchedulersProvider
import data.cards.CardsCache as CardsDataSource
import data.cards.CardsCache.GetCardArgs
import io.reactivex.Single
import carddetails.CardsUseCase

class CardDetailsLoader(
    private val privateDataSource: PrivateDataSource,
    private val cardsSource: CardsDataSource,
    private val schedulersProvider: SchedulersProvider
) : CardsUseCase {

    override fun getCardDetails(cardId: String): Single<Card> {
        // Both subscription and disposal run on the provider's scheduler, so cancelling the load
        // also happens there.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getPrivateData() }
            .flatMap { privateData -> cardsSource.getSingle(cardId, GetCardArgs(privateData)) }
            .subscribeOn(schedulersProvider.getScheduler())
            .unsubscribeOn(schedulersProvider.getScheduler())
    }
}
