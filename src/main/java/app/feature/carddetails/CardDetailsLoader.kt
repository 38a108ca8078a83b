/*
 * Handles two clicks on the card details screen. A ShowDetailsClick reveals the first card that
 * still lacks sensitive data and emits LoadInProgress, followed by LoadSuccess or LoadFailed. A
 * CopyPanClick only sends a CopyRequest effect with the pan passed through filterDigits. Both
 * paths share the events consumer, for reveal failures and for copy requests.
 */
package app.feature.carddetails

import app.cards.CardsRepository
import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.rx.filterDigits
import app.screen.CancelListener
import card.ui.CardWidgetState
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

class CardDetailsLoader(
    private val cardsRepository: CardsRepository,
    private val cardDetailsAnalyticProviders: CancelListener,
    private val appErrorHandler: ErrorHandler,
) : LoggingMiddleware<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent>() {

    override fun bind(
        states: Observable<CardDetailsState>,
        actions: Observable<CardDetailsUpdate>,
        events: Consumer<CardDetailsEffect>,
        navigationCommands: Consumer<CardNavigationEvent>,
    ): Observable<CardDetailsUpdate> {
        val showBalanceUpdate = actions
            .ofType(CardDetailsUpdate.ShowDetailsClick::class.java)
            .withLatestFrom(states)
            .switchMap { (_, state) ->
                val noSensitiveDataStates =
                    state.cards.filterIsInstance<CardWidgetState.ProductState.NoSensitiveDataState>()

                // Only the first NoSensitiveDataState in state.cards is revealed. On success the
                // listener's onCancel runs before LoadSuccess is emitted. On error the effect is
                // sent before the error becomes LoadFailed.
                val loadState = noSensitiveDataStates
                    .firstOrNull()?.let { noSensitive ->
                        cardsRepository
                            .revealCardProduct(state.cardId, noSensitive)
                            .doOnSuccess { cardDetailsAnalyticProviders.onCancel() }
                            .doOnError { events.accept(CardDetailsEffect.ShowSensitiveDataFailed(appErrorHandler.handle(it))) }
                            .map<CardDetailsUpdate> { sensitiveInfo -> CardDetailsUpdate.LoadState.LoadSuccess(sensitiveInfo) }
                            .onErrorReturnItem(CardDetailsUpdate.LoadState.LoadFailed)
                            .toObservable()
                            .startWith(CardDetailsUpdate.LoadState.LoadInProgress)
                    }

                // With no such card the click yields nothing, and never() keeps this branch silent
                // until switchMap replaces it on the next click.
                loadState ?: Observable.never()
            }

        // Copy clicks produce no updates: the switchMap to never() leaves only the doOnNext side
        // effect.
        val copyUpdate = actions
            .ofType(CardDetailsUpdate.CopyPanClick::class.java)
            .doOnNext { events.accept(CardDetailsEffect.CopyRequest(it.pan.filterDigits())) }
            .switchMap { Observable.never<CardDetailsUpdate>() }

        return Observable.merge(showBalanceUpdate, copyUpdate)
    }
}
