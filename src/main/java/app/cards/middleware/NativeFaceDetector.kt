/*
 * Merges three streams over the activation state. The first loads the card and feeds its results
 * to the reducer. The other two only navigate and emit no actions. The load reads the card id from
 * the latest state, and Confirm navigates only once a loaded card is in that state.
 */
package app.cards.middleware

import app.cards.CardsRepository
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import card.activation.ActivationEvent
import card.activation.CardActivationState
import card.activation.CardEntryAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Card activation screen's middleware (named so by its store and module): loads the card on the
 * first state and on Retry; Confirm goes on to entering the activation code; Reset (the contact
 * support link) closes the screen towards support.
 */
class NativeFaceDetector(
    private val cardsRepository: CardsRepository,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<CardActivationState, ActivationEvent, app.mvi.Event, CardEntryAction>() {

    override fun bind(
        stateStream: Observable<CardActivationState>,
        actionQueue: Observable<ActivationEvent>,
        eventQueue: Consumer<app.mvi.Event>,
        navigationQueue: Consumer<CardEntryAction>
    ): Observable<ActivationEvent> {
        // take(1) limits the automatic load to the first state, so later loads come only from
        // Retry. switchMap drops a running request when Retry arrives, and Initial is emitted
        // before each request's outcome.
        val load = Observable.merge(
            stateStream.take(1),
            actionQueue.ofType<ActivationEvent.Retry>().withLatestFrom(stateStream) { _, state -> state }
        ).switchMap { state ->
            cardsRepository.getCardDetails(state.cardId)
                .map<ActivationEvent> { ActivationEvent.ActivationResult.Successful(it) }
                .onErrorReturn { ActivationEvent.ActivationResult.Failed(errorHandler.handle(it)) }
                .toObservable()
                .startWith(ActivationEvent.ActivationResult.Initial)
        }
        val confirm = actionQueue.ofType<ActivationEvent.Confirm>()
            .withLatestFrom(stateStream) { _, state -> state }
            .doOnNext { state ->
                val card = state.card
                // A Confirm that comes before the card has loaded, or while isActivationReady is
                // false, is dropped without navigating.
                if (state.isActivationReady && card != null) {
                    navigationQueue.accept(CardEntryAction.GoEnterCode(state.cardId, card.status, card.pan))
                }
            }
            .switchMap { Observable.never<ActivationEvent>() }
        // As with confirm, switching to never() keeps this stream side-effect only, so it sends no
        // actions back to the store.
        val reset = actionQueue.ofType<ActivationEvent.Reset>()
            .doOnNext { navigationQueue.accept(CardEntryAction.Close) }
            .switchMap { Observable.never<ActivationEvent>() }
        return Observable.merge(load, confirm, reset)
    }
}
