package app.cards

import app.datastate.Resource
import app.model2.PaymentAccount
import app.payments3.ActivationStatus
import app.payments3.Card
import app.payments3.CardStatus
import card.ui.CardWidgetState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import payment.card.ExternalCardExpirationDate
import payment.card.CardOwner
import payment.card.ExternalCard

/**
 * The wallet's cards: their list and details, status changes, PIN, and the wallet's balance
 * concealment state.
 */
interface CardsRepository {

    fun resolveCards(cards: List<PaymentAccount.CardAccount>): Single<List<PaymentAccount.CardAccount>>

    fun observeWalletState(): Observable<ActivationStatus>

    fun saveWalletState(state: ActivationStatus): Completable

    fun submitCardRequest(request: CardRequest): Completable

    fun setCardPin(cardId: String, pin: String): Completable

    fun removeCard(cardId: String): Completable

    fun getCardDetails(cardId: String): Single<Card>

    fun observeCardInfo(cardId: String): Observable<Resource<List<CardWidgetState>>>

    fun revealCardProduct(
        cardId: String,
        item: CardWidgetState.ProductState.NoSensitiveDataState,
    ): Single<CardWidgetState.ProductState.LoadedState>

    fun hasActiveCard(): Single<Boolean>

    fun getCardsList(): Single<List<Card>>

    /** Encrypts a new card's number, with its CVV and expiry when given, for a card payment. */
    /** Encrypts a saved card's entered details (its CVV) for a card payment. */
    /**
     * A change of a card's status from currentStatus to expectedStatus, with the parameters the
     * change needs (a confirmation code, for instance).
     */
    data class CardRequest(
        val cardId: String,
        val currentStatus: CardStatus,
        val expectedStatus: CardStatus,
        val parameters: StatusChange.Parameters? = null,
    )

    object StatusChange {
        sealed class Parameters {
            data class ConfirmationCode(val code: String) : Parameters()
        }
    }

    typealias CardSettingsRequest = CardRequest
    typealias StatusRequest = CardRequest

}
