/*
 * Declares the reactive contract for external cards. Calls that yield data return Single: a
 * verification result, a String or the card list. Calls that only succeed or fail return
 * Completable.
 */
package domain

import io.reactivex.Completable
import io.reactivex.Single
import payment.card.CardOwner
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.ExternalCardVerificationResult

/**
 * The user's external (other banks') cards: registering, saving and updating them, encrypting
 * card data for a payment, listing and removing them.
 */
interface CardsRepository {

    /**
     * precalcId, countryCode and currencyCode may be null. The result is a verification result,
     * not a stored card.
     */
    fun addCard(
        pan: String,
        owner: CardOwner,
        precalcId: String?,
        countryCode: Int?,
        currencyCode: String?
    ): Single<ExternalCardVerificationResult>

    fun addCardWithDetails(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        cardDetails: String,
        owner: CardOwner
    ): Completable

    /**
     * middleName and cvv may be null, so details can be updated without them.
     */
    fun updateCardDetails(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        token: String,
        cvv: String?
    ): Completable

    /**
     * The CVV arrives already encoded, and it and the expiration date may be null.
     */
    fun saveCard(cardNumber: String, encodedCvv: String?, pending: ExternalCardExpirationDate?): Single<String>

    fun submitCardDetails(encodedCardDetails: String): Single<String>

    /**
     * country may be null, so the list can be requested without one.
     */
    fun getCards(owner: CardOwner, country: Int?): Single<List<ExternalCard>>

    fun deleteCard(id: String): Completable
}
