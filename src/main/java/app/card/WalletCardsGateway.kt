/*
 * Declares the wallet card operations that concrete subclasses implement, on top of a
 * CachedDataStore that supplies lists of ExternalCard per GetExternalCardsArgs. Every operation is
 * asynchronous: lookups and encryption return an RxJava Single with one value, while saving,
 * updating and linking return a Completable that only signals success or error. The encryption and
 * precalculation methods all take a key string alongside the card data.
 */
package app.card

import app.wallet.referral.CardTokenRequestState
import data.store.CachedDataStore
import io.reactivex.Completable
import io.reactivex.Single
import payment.card.CardOwner
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.ExternalCardVerificationResult

abstract class WalletCardsGateway : CachedDataStore<List<ExternalCard>, WalletCardsGateway.GetExternalCardsArgs>() {

    /**
     * Only walletId is required, since owner defaults to an empty list and country to null; being
     * a data class, two args are equal when walletId, owner and country all match.
     */
    data class GetExternalCardsArgs(
        val walletId: String,
        val owner: List<CardOwner> = emptyList(),
        val country: Int? = null,
    )

    abstract fun precalcDefault(key: String, pan: String, owner: CardOwner): Single<ExternalCardVerificationResult>
    abstract fun encryptCvv(key: String, cvv: String): Single<String>

    abstract fun saveCard(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        cardDetails: String,
        owner: CardOwner,
    ): Completable

    abstract fun addCard(
        walletId: String,
        firstName: String,
        lastName: String,
        cardDetails: String,
    ): Single<String>

    /**
     * Emits the CardTokenRequestState for one request inside the given wallet.
     */
    abstract fun fetchRequestStatus(walletId: String, requestId: String): Single<CardTokenRequestState>

    /**
     * The cvv and expiry date may be passed as null.
     */
    abstract fun encryptPan(key: String, pan: String, cvv: String?, date: ExternalCardExpirationDate?): Single<String>
    abstract fun precalculate(key: String, pan: String, owner: CardOwner, precalcId: String): Single<ExternalCardVerificationResult>
    abstract fun precalculateForCountry(key: String, pan: String, owner: CardOwner, countryExpectedByPrecalc: Int, currencyCode: String): Single<ExternalCardVerificationResult>
    /**
     * middleName and cvv are optional, while the names and token are always required.
     */
    abstract fun updateCard(id: String, firstName: String, lastName: String, middleName: String?, token: String, cvv: String?): Completable
    abstract fun linkToken(walletId: String, token: String): Completable
    abstract fun linkReferralCard(walletId: String, referralCardId: String): Completable
}
