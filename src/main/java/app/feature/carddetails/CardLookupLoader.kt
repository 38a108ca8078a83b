/*
 * Streams card info for the current cardId and maps each repository result to a loading, failure
 * or loaded update. The stream starts on bind and restarts on every later ScreenInit.
 */
package app.feature.carddetails

import app.cards.CardsRepository
import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class CardLookupLoader(
    private val cardsRepository: CardsRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent>() {

    override fun bind(
        states: Observable<CardDetailsState>,
        actions: Observable<CardDetailsUpdate>,
        events: Consumer<CardDetailsEffect>,
        navigationCommands: Consumer<CardNavigationEvent>,
    ): Observable<CardDetailsUpdate> {
        // The seeded ScreenInit pairs with a state only if states already holds one when
        // subscribed, since withLatestFrom drops items arriving before the other stream's first
        // value. switchMap drops the previous observeCardInfo subscription on each restart.
        val updates = actions
            .ofType(CardDetailsUpdate.ScreenInit::class.java)
            .startWith(CardDetailsUpdate.ScreenInit)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                cardsRepository.observeCardInfo(state.cardId)
                    .flatMapMaybe { result ->
                        when {
                            // Checks run in order, so a loading result wins even if it also
                            // carries an error or data. A result with none of the three emits
                            // nothing.
                            result.isLoading -> Maybe.just(CardDetailsUpdate.LoadingState)
                            result.error != null -> Maybe.just(CardDetailsUpdate.Failed(appErrorHandler.handle(result.error)))
                            result.data != null -> Maybe.just(CardDetailsUpdate.CardsLoaded(result.data))
                            else -> Maybe.empty()
                        }
                    }
            }
        return updates
    }
}
