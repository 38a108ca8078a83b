/*
 * Checks a card number typed on a transfer screen against the backend and turns the verdict into
 * screen actions. bind merges an optional one-shot fetch of the payment systems for the
 * destination country with the card check. The card check registers the PAN with its
 * pre-calculation id; on success, or on any reject reason but FORBIDDEN_COUNTRY, a second check
 * registers it with the selected country and currency and, when refused, consults the limits of
 * the card's issuing country. Everything screen-specific comes from CardCheckInput.
 */
package app.payment7

import app.card.form.validatePan
import domain.CardsRepository
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.payment.input.cardNumberLengths
import app.payments3.Currency2 as Currency
import app.payments3.TransferCountry
import app.receiver.state.ReceiverPixContract as ReceiverScreenState // the receiver card screen's state, read through the same contract as in CardSaveEpic
import app.transfer3.CountryInfo
import app.transfer3.CardInputAction
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.card.CardOwner
import payment.card.CardRejectReason
import payment.card.PaymentSystem
import talnovio.TransferMethodRepository

/**
 * isNeedPaymentSystemsCheck enables the payment-system fetch; isNeedCardToCountryCheck decides
 * whether the second check runs or is replaced by one empty action.
 */
open class CardCheckMiddleware<T : ViewState, A : Action, NC : NavigationCommand, E : Event>(
    private val repository: TransferMethodRepository,
    private val input: CardCheckMiddleware.CardCheckInput<T, A>,
    open val isNeedPaymentSystemsCheck: Boolean = false,
    open val isNeedCardToCountryCheck: Boolean = true,
    private val cardsRepository: CardsRepository
) : LoggingMiddleware<T, A, E, NC>() {

    override fun bind(states: Observable<T>, actions: Observable<A>,
                   events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> =
        Observable.merge(
            checkPaymentSystemsOnEvent(states),
            checkCardToCountry(states))


    private fun checkPaymentSystemsOnEvent(states: Observable<T>): Observable<A>
            = if (isNeedPaymentSystemsCheck) {
        // Only the first state that is a ReceiverScreenState is used; if states completes without
        // one, firstOrError makes this stream fail.
        states.ofType(ReceiverScreenState::class.java).firstOrError().flatMapObservable {

            repository.getBanks(it.countyTo.code)
                .map<A> { systems ->
                    CardInputAction.PanInputAction.OnAvailablePaymentSystemsCheck(
                        value = systems.filter { it != PaymentSystem.UNKNOWN }) as A
                }
                .toObservable()
        }
    } else Observable.empty()


    /**
     * distinctUntilChanged compares whole Value instances, so a change in any of its five fields
     * repeats the check once the PAN passes the length and checksum filter, and switchMapSingle
     * drops a pending registration when newer data arrives.
     */
    private fun checkCardToCountry(states: Observable<T>): Observable<A> = states
            .map { input.mapStateToCardData(it) }
            .distinctUntilChanged()
            .filter { cardData -> cardData.pan.length in cardNumberLengths && cardData.pan.validatePan() }
            .switchMapSingle { cardData -> input.paymentSystemsRequest.andThen(
                cardsRepository.addCard(cardData.cardNumber, input.role, cardData.precalcId, null, null)) }
            .switchMap { verification ->
                val rejectReason = verification.rejectReason

                // switchMap disposes the previous follow-up, including a running second check,
                // whenever a new verification result arrives.
                if (verification.success) {
                    checkCardsByPaymentSystem(states)
                } else {
                    // The reject side effect runs first; only FORBIDDEN_COUNTRY ends with the
                    // rejected action, while any other reason still goes on to the country check.
                    if (rejectReason != null) {
                        input.rejectWithReason(rejectReason)
                                .andThen(
                                        if (rejectReason.name == "FORBIDDEN_COUNTRY") Observable.just(input.createRejectedAction(rejectReason))
                                        else checkCardsByPaymentSystem(states)
                                )
                    } else {
                        input.fallbackCompletable
                                .andThen(Observable.just(input.createEmptyAction()))
                    }
                }

            }

    /**
     * Shared ending for refusals without a country suggestion: reject side effect, then the
     * rejected action.
     */
    private fun rejectAction(input: CardCheckInput<T, A>, rejectReason: CardRejectReason) =
            input.rejectWithReason(rejectReason).andThen(Observable.just(input.createRejectedAction(rejectReason)))


    /**
     * Re-reads card data from states and registers the card with no pre-calculation id but with
     * the selected country code and the currency name.
     */
    private fun checkCardsByPaymentSystem(states: Observable<T>): Observable<A> {
        return if (isNeedCardToCountryCheck) {
                states.map { input.mapStateToCardData(it) }
                        .distinctUntilChanged()
                        .filter { cardData -> cardData.pan.length in cardNumberLengths && cardData.pan.validatePan() }
                        .distinctUntilChanged()
                        .switchMapSingle {
                            input.paymentSystemsRequest.andThen(
                                    cardsRepository.addCard(
                                            it.cardNumber,
                                            input.role, null,
                                            countryCode = it.country.code,
                                            currencyCode = it.currency.name
                                    )
                            )
                        }
                        .flatMap { verification ->
                            val rejectReason = verification.rejectReason

                            // Results here pass through flatMap, so a limits lookup started for an
                            // earlier verification keeps running alongside later ones.
                            if (verification.success) {
                                input.fallbackCompletable
                                        .andThen(Observable.just(input.createEmptyAction()))
                            } else {

                                if (rejectReason != null) {
                                    // With a binCountry the limits of that country choose between
                                    // a country action and a plain rejection; without one the card
                                    // is rejected outright.
                                    val cardIssuedCountry = verification.binCountry

                                    if (cardIssuedCountry != null) {
                                        repository.getLimits(cardIssuedCountry)
                                            .flatMapObservable {

                                                // The issuing country is accepted when it serves the current card role
                                                val available =
                                                    (input.role == CardOwner.SENDER && it.isAvailableForSender && it.currenciesAft.isNotEmpty())
                                                        || (input.role == CardOwner.RECIPIENT && it.isAvailableForRecipient && it.currenciesOct.isNotEmpty())

                                                // For example, a SENDER card whose issuing country
                                                // has isAvailableForSender true and a non-empty
                                                // currenciesAft yields createCountryAction with
                                                // those limits; a RECIPIENT card whose issuing
                                                // country has an empty currenciesOct ends in
                                                // rejectAction.
                                                if (available) {
                                                    input.rejectWithReason(rejectReason)
                                                            .andThen(Observable.just(input.createCountryAction(it)))
                                                } else {
                                                    rejectAction(input, rejectReason)
                                                }
                                            }
                                    } else {
                                        rejectAction(input, rejectReason)
                                    }

                                } else {
                                    input.fallbackCompletable
                                            .andThen(Observable.just(input.createEmptyAction()))
                                }
                            }
                        }

        } else {
            Observable.just(input.createEmptyAction())
        }
    }



    /**
     * cardNumber only returns pan, under the name the addCard calls use.
     */
    data class Value (
        val pan: String,
        val system: PaymentSystem,
        val precalcId: String,
        val country: CountryInfo,
        val currency: Currency
    ) {
        val cardNumber: String
            get() = pan
    }

    /** The callers' name for [Value]. */
    typealias CardCheckData = Value

    /**
     * role is both the owner passed to addCard and the choice of limits flags;
     * paymentSystemsRequest runs before every addCard call, and fallbackCompletable before every
     * empty action except the one emitted when the country check is off.
     */
    interface CardCheckInput<T: ViewState, A: Action> {
        val role: CardOwner
        fun mapStateToCardData(state: T): Value
        fun rejectWithReason(reason: CardRejectReason?): Completable

        fun createCountryAction(cardIssuedCountry: TransferCountry): A

        val paymentSystemsRequest: Completable
        val fallbackCompletable: Completable
        fun createRejectedAction(rejectReason: CardRejectReason): A
        fun createEmptyAction(): A
    }
}
