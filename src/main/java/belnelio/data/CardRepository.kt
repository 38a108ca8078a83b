/*
 * Registers, encrypts, lists and removes payment cards by chaining Rx calls to WalletCardsGateway.
 * Most operations first wait for privateDataSource.availabilityOnce() and then fetch either a key
 * from keySource or an auth token from privateDataSource, which they pass to the gateway. Card
 * registration picks one of three precalculation calls. It turns gateway errors into an
 * unsuccessful ExternalCardVerificationResult through ExternalErrorMapper, so only some failures
 * reach the subscriber as errors. Work is subscribed on the background scheduler and most results
 * are also observed there, so callers must switch threads themselves before touching UI.
 */
package belnelio.data

import app.card.WalletCardsGateway
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.error.ErrorHandler
import data.cards.CardCommandBase
import io.reactivex.Completable
import io.reactivex.Single
import domain.CardsRepository
import payment.card.CardOwner
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.ExternalCardVerificationResult
import schedulers.SchedulersProvider

class CardRepository(
    private val schedulers: SchedulersProvider,
    private val privateDataSource: PrivateDataSource,
    private val externalCardsSource: WalletCardsGateway,
    private val keySource: CardCommandBase,
    private val errorHandler: ErrorHandler
) : CardsRepository {

    override fun addCard(
        pan: String,
        owner: CardOwner,
        precalcId: String?,
        countryCode: Int?,
        currencyCode: String?
    ): Single<ExternalCardVerificationResult> {
        return privateDataSource.availabilityOnce()
            .flatMap { keySource.get(Unit) }
            .flatMap {
                // Branch order decides the call. A non-null precalcId wins even when country and
                // currency are also given. Country precalculation needs both codes, so countryCode
                // = 5 with currencyCode = null falls through to the default precalculation. Errors
                // from availabilityOnce or keySource.get are not mapped and still fail the Single.
                when {
                    precalcId != null -> registerCardWithPrecalc(it, pan, owner, precalcId)
                    countryCode != null && currencyCode != null ->
                        registerCardWithCountry(it, pan, owner, countryCode, currencyCode)
                    else -> registerCardNoPrecalc(it, pan, owner)
                }
            }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }

    override fun addCardWithDetails(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        cardDetails: String,
        owner: CardOwner
    ): Completable {
        // Only subscribeOn is applied, so completion is signalled on whichever thread saveCard
        // finishes on rather than being moved to the background scheduler.
        return privateDataSource.availabilityOnce()
            .flatMapCompletable {
                externalCardsSource.saveCard(id, firstName, lastName, middleName, cardDetails, owner)
            }
            .subscribeOn(schedulers.background())
    }

    override fun updateCardDetails(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        token: String,
        cvv: String?
    ): Completable {
        // Same threading as addCardWithDetails, with no observeOn.
        return privateDataSource.availabilityOnce()
            .flatMapCompletable {
                externalCardsSource.updateCard(id, firstName, lastName, middleName, token, cvv)
            }
            .subscribeOn(schedulers.background())
    }

    /**
     * Each register helper maps gateway failures through ExternalErrorMapper. Coded errors become
     * an unsuccessful result value, while other throwables are reported and rethrown, so the
     * Single still fails.
     */
    private fun registerCardNoPrecalc(key: String, pan: String, owner: CardOwner): Single<ExternalCardVerificationResult> {
        return externalCardsSource.precalcDefault(key, pan, owner)
            .onErrorReturn { ExternalErrorMapper.toCardResult(it, errorHandler) }
    }

    private fun registerCardWithCountry(key: String, pan: String, owner: CardOwner, countryCode: Int, currencyCode: String): Single<ExternalCardVerificationResult> {
        return externalCardsSource.precalculateForCountry(key, pan, owner, countryCode, currencyCode)
            .onErrorReturn { ExternalErrorMapper.toCardResult(it, errorHandler) }
    }

    private fun registerCardWithPrecalc(key: String, pan: String, owner: CardOwner, precalcId: String): Single<ExternalCardVerificationResult> {
        return externalCardsSource.precalculate(key, pan, owner, precalcId)
            .onErrorReturn { ExternalErrorMapper.toCardResult(it, errorHandler) }
    }

    override fun saveCard(pan: String, cvv: String?, date: ExternalCardExpirationDate?): Single<String> {
        // No availabilityOnce step runs first, unlike the other public methods. The keySource key
        // goes straight to the gateway's PAN encryption, and the encrypted string is returned.
        return keySource.get(Unit)
            .flatMap {
                externalCardsSource.encryptPan(it, pan, cvv, date)
            }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }

    override fun submitCardDetails(cvv: String): Single<String> {
        // Same key path as saveCard, encrypting only the CVV.
        return keySource.get(Unit)
            .flatMap {
                externalCardsSource.encryptCvv(it, cvv)
            }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }

    override fun getCards(owner: CardOwner, country: Int?): Single<List<ExternalCard>> {
        // Listing is authorized by the auth token rather than the keySource key, and the single
        // owner is wrapped in a one-element list.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMap {
                externalCardsSource.get(WalletCardsGateway.GetExternalCardsArgs(it, listOf(owner), country), true)
            }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }

    override fun deleteCard(id: String): Completable {
        // The auth token and card id are handed to linkToken, and any failure propagates unmapped
        // as a Completable error.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.getAuthToken() }
            .flatMapCompletable { externalCardsSource.linkToken(it, id) }
            .subscribeOn(schedulers.background())
            .observeOn(schedulers.background())
    }
}
