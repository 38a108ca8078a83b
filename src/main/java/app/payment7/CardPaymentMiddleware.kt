/*
 * Turns payment actions into one card payment step for an MVI screen. bind lets the delegate
 * filter the actions and pairs each one with the latest state. selectPaymentSource then picks one
 * branch: wait while a card must be saved, pay with the selected card, reuse a saved temporary
 * card, or save a new card through the repository. Each branch reports its outcome as an event or
 * a navigation command, chosen by the delegate's isSending flag, and yields one action back into
 * the stream. The middleware keeps no state of its own; screen-specific reads and object creation
 * all go through CardPaymentDelegate.
 */
package app.payment7

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.mvi.LoggingMiddleware
import app.transfer3.CardState
import domain.CardsRepository
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import payment.card.CardOwner
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate

/**
 * Generic over the screen's state, action, navigation and event types. withLatestFrom in bind
 * drops any payment action that arrives before the first state has been emitted.
 */
open class CardPaymentMiddleware<
    S : ViewState,
    A : Action,
    NC : NavigationCommand,
    E : Event,
    > internal constructor(
    private val repository: CardsRepository,
    private val errorHandler: ErrorHandler,
    private val input: CardPaymentDelegate<S, A, NC, E>,
) : LoggingMiddleware<S, A, E, NC>() {

    /**
     * switchMapSingle cancels a card request that is still pending when another payment action
     * arrives. onErrorReturn sits on each card request, so an error emits the mapped action and
     * later actions are still handled.
     */
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
    ): Observable<A> =
        input
            .filterPaymentActions(actions)
            .withLatestFrom(states) { _, state -> state }
            .switchMapSingle { state ->
                selectPaymentSource(
                    state = state,
                    events = events,
                    navigationCommands = navigationCommands
                ).onErrorReturn(::mapErrorToAction)
            }

    /**
     * Branches are checked in order and the first true predicate wins. If a card save is required
     * and a card is also selected, the result is still the waiting branch.
     */
    private fun selectPaymentSource(
        state: S,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
    ): Single<A> = when {
        // Single.never() emits neither an action nor an error, so the step stays pending until the
        // next payment action makes switchMapSingle drop it.
        input.isCardSaveRequired(state) -> Single.never()
        input.isSelectedCardPresent(state) -> paySelectedCard(
            state = state,
            events = events,
            navigationCommands = navigationCommands,
            selectedCard = input.getSelectedCard(state),
        )
        input.isTemporaryCardSaved(state) -> dispatchTemporaryCard(
            state = state,
            events = events,
            navigationCommands = navigationCommands,
            temporaryCard = input.getTemporaryCard(state),
        )
        else -> processNewCard(
            state = state,
            events = events,
            navigationCommands = navigationCommands,
        )
    }

    /**
     * Saves the card number, encoded CVV and optional pending expiration date, then hands the
     * returned encoded card string to dispatchCardResult. A failed save skips dispatch and reaches
     * onErrorReturn in bind.
     */
    private fun processNewCard(
        state: S,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
    ): Single<A> = repository
        .saveCard(
            cardNumber = input.getCardNumber(state),
            encodedCvv = input.getEncodedCvv(state),
            pending = input.getPendingCard(state),
        )
        .flatMap { encodedCard ->
            dispatchCardResult(
                encodedCard = encodedCard,
                events = events,
                state = state,
                navigationCommands = navigationCommands,
            )
        }

    private fun dispatchCardResult(
        encodedCard: String,
        events: Consumer<E>,
        state: S,
        navigationCommands: Consumer<NC>,
    ): Single<A> {
        // Exactly one of the event or the navigation command is sent, and it is sent before the
        // action is returned. The masked PAN keeps the last four characters, so "4111111111111234"
        // gives "*1234". A number shorter than four characters is kept whole, so "12" gives "*12".
        if (input.isSending) {
            events.accept(
                input.createCardSavedEvent(
                    state = state,
                    encodedCardDetails = encodedCard,
                    maskedPan = "*" + input.getCardNumber(state).takeLast(n = 4),
                )
            )
        } else {
            navigationCommands.accept(
                input.createCardDetailsCommand(
                    state = state,
                    encodedCardDetails = encodedCard,
                    maskedPan = "*" + input.getCardNumber(state).takeLast(
                        n = 4,
                    )
                )
            )
        }

        // A new card yields a delegate-built action that carries the encoded card, unlike the
        // other branches, which return emptyAction.
        return Single.just(input.createCardAction(encodedCard))
    }

    /**
     * paymentMode decides whether card details are submitted first. SENDER waits on
     * submitCardDetails and passes its result on. RECIPIENT makes no repository call and passes a
     * null encodedCvv.
     */
    private fun paySelectedCard(
        state: S,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
        selectedCard: ExternalCard,
    ): Single<A> = when (input.paymentMode) {
        CardOwner.SENDER -> repository
            .submitCardDetails(
                encodedCardDetails = input.getEncodedCardDetails(state),
            )
            .flatMap { encodedCard ->
                dispatchSelectedCardResult(
                    encodedCard = encodedCard,
                    events = events,
                    state = state,
                    selectedCard = selectedCard,
                    navigationCommands = navigationCommands,
                )
            }
        CardOwner.RECIPIENT -> {
            if (input.isSending) {
                events.accept(
                    input.createCardEvent(
                        state = state,
                        selectedCard = selectedCard,
                        encodedCvv = null,
                    )
                )
            } else {
                navigationCommands.accept(
                    input.createNavigationCommand(
                        state = state,
                        selectedCard = selectedCard,
                        encodedCvv = null,
                    )
                )
            }
            // The event or command above carries the outcome, so the stream only gets the
            // delegate's placeholder action.
            Single.just(input.emptyAction)
        }
    }

    /**
     * The string returned by submitCardDetails is passed as encodedCvv to the same factories that
     * the RECIPIENT branch calls with null.
     */
    private fun dispatchSelectedCardResult(
        encodedCard: String,
        events: Consumer<E>,
        state: S,
        selectedCard: ExternalCard,
        navigationCommands: Consumer<NC>,
    ): Single<A> {
        if (input.isSending) {
            events.accept(
                input.createCardEvent(
                    state = state,
                    selectedCard = selectedCard,
                    encodedCvv = encodedCard,
                )
            )
        } else {
            navigationCommands.accept(
                input.createNavigationCommand(
                    state = state,
                    selectedCard = selectedCard,
                    encodedCvv = encodedCard,
                )
            )
        }

        return Single.just(input.emptyAction)
    }

    /**
     * Makes no repository call; the filled temporary card state goes straight to the event or
     * navigation factory, followed by emptyAction.
     */
    private fun dispatchTemporaryCard(
        state: S,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>,
        temporaryCard: CardState.Filled,
    ): Single<A> {
        if (input.isSending) {
            events.accept(input.createTemporaryCardEvent(state = state, temporaryCardSaved = temporaryCard))
        } else {
            navigationCommands.accept(input.createTemporaryNavigation(state = state, temporaryCardSaved = temporaryCard))
        }

        return Single.just(input.emptyAction)
    }

    /**
     * ErrorHandler turns the throwable into an ErrorMessage, which the delegate maps to a screen
     * action so the stream keeps running.
     */
    private fun mapErrorToAction(error: Throwable): A =
        input.mapErrorAction(error = errorHandler.handle(error))

    /**
     * Supplies the screen-specific pieces: predicates and getters over the state, two flags read
     * at dispatch time, the action filter, and factories for actions, events and commands.
     */
    interface CardPaymentDelegate<
        S : ViewState,
        A : Action,
        NC : NavigationCommand,
        E : Event,
        > {
        fun isCardSaveRequired(state: S): Boolean
        fun isSelectedCardPresent(state: S): Boolean
        fun isTemporaryCardSaved(state: S): Boolean
        // Called only after isSelectedCardPresent returned true for the same state.
        fun getSelectedCard(state: S): ExternalCard
        fun getTemporaryCard(state: S): CardState.Filled
        fun getCardNumber(state: S): String
        fun getEncodedCvv(state: S): String?
        fun getEncodedCardDetails(state: S): String
        fun getPendingCard(state: S): ExternalCardExpirationDate?

        val isSending: Boolean
        val paymentMode: CardOwner
        // Returned by the selected-card and temporary-card branches, whose real result travels in
        // an event or command.
        val emptyAction: A

        fun filterPaymentActions(
            actions: Observable<A>,
        ): Observable<A>

        fun mapErrorAction(error: ErrorMessage): A
        fun createCardAction(encodedCard: String): A
        fun createCardDetailsCommand(
            state: S,
            encodedCardDetails: String,
            maskedPan: String,
        ): NC = TODO()
        fun createNavigationCommand(
            state: S,
            selectedCard: ExternalCard,
            encodedCvv: String?,
        ): NC = TODO()
        fun createTemporaryNavigation(
            state: S,
            temporaryCardSaved: CardState.Filled,
        ): NC = TODO()
        fun createCardSavedEvent(
            state: S,
            encodedCardDetails: String,
            maskedPan: String,
        ): E = TODO()
        fun createCardEvent(
            state: S,
            selectedCard: ExternalCard,
            encodedCvv: String?,
        ): E = TODO()
        fun createTemporaryCardEvent(
            state: S,
            temporaryCardSaved: CardState.Filled,
        ): E = TODO()
    }

    protected companion object
}
