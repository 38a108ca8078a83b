/*
 * Turns operation clicks of type SendSensitiveInfoAction into a removeCard call for the cardId in
 * the latest state. Progress is reported as ActionLoading, then ActionSuccess or ActionFailed. The
 * outcome is also sent to events as an effect, a side channel next to the returned updates.
 */
package app.feature.carddetails

import app.cards.CardsRepository
import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import card.ui.CardWidgetState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class CardDeleter(
    private val cardsRepository: CardsRepository,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent>() {

    override fun bind(
        states: Observable<CardDetailsState>,
        actions: Observable<CardDetailsUpdate>,
        events: Consumer<CardDetailsEffect>,
        navigationCommands: Consumer<CardNavigationEvent>
    ): Observable<CardDetailsUpdate> {
        return actions
            .ofType(CardDetailsUpdate.OperationClick::class.java)
            .filter {
                // Every other operation type is dropped from this stream.
                it.operation is CardWidgetState.ActionItem.SendSensitiveInfoAction
            }
            .withLatestFrom(states)
            .map { (_, state) -> state.cardId }
            .switchMap {
                // switchMap disposes an in-flight removal when a new click arrives, so only the
                // latest click reports a result.
                cardsRepository.removeCard(it)
                    .doOnComplete {
                        events.accept(CardDetailsEffect.SendCardDetailsCompleted)
                    }
                    .doOnError {
                        // The error is sent as an effect first. onErrorReturnItem below then
                        // swallows it, so a failed removal ends with ActionFailed instead of
                        // terminating the whole action stream.
                        events.accept(CardDetailsEffect.SendCardDetailsFailed(appErrorHandler.handle(it)))
                    }
                    .toSingleDefault<CardDetailsUpdate>(CardDetailsUpdate.ActionResult.ActionSuccess)
                    .onErrorReturnItem(CardDetailsUpdate.ActionResult.ActionFailed)
                    .toObservable()
                    .startWith(CardDetailsUpdate.ActionResult.ActionLoading)
            }
    }
}
