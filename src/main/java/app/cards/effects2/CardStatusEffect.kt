/*
 * Toggles the selected card between `FROZEN` and `ISSUED` on each `LoadEvent`, and reports
 * progress through two channels. The first channel is `FreezeState` events sent to the `events`
 * consumer. The second is `CardsEvent` messages returned from the stream. `switchMap` drops an
 * in-flight request when a newer `LoadEvent` arrives. `onErrorReturn` keeps a failed request from
 * ending the stream.
 */
package app.cards.effects2

import app.cards3.CardsAction
import app.cards3.CardsEvent
import app.cards3.CardsEvent.NavigationEvent
import app.cards3.CardsEvent.LoadEvent
import app.cards3.CardsEvent.WalletEvent
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.FreezeStateResult as FreezeEvent
import app.cards3.FreezeState
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.model2.PaymentAccount
import app.payments3.CardStatus
import app.cards.CardsRepository
import app.cards.CardsRepository.CardRequest as StatusUpdate
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Effect for changing card status and emitting events and actions depending on target status.
 */
class CardStatusEffect(
    private val cardsRepository: CardsRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {

    //effect interface
    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>
    ): Observable<CardsMessage> {
        //listen for load events
        return actions
            .ofType(LoadEvent::class.java)
            .withLatestFrom(states)
            .filter { (_, state) -> state.selectedCard != null }
            .map { requireNotNull(it.second.selectedCard) }
            .switchMap { account ->
                //create proper events and actions depending on target status
                val cardEvents = account.buildEvents()
                // Both sets are chosen from the status before the request, so they describe the
                // change being asked for.
                val cardActions = account.buildActions()
                // A `FROZEN` card asks for `ISSUED`, and any other status asks for `FROZEN`. For
                // an `ISSUED` card, `CloseNavigation` is emitted first, then `FreezeRequested` is
                // sent when the request is subscribed. On completion, `FreezeRequestInProgress` is
                // sent and `HomeNavigation` emitted. On error, `FreezeRequestFailed` is sent and
                // `BackNavigation` emitted.
                cardsRepository.submitCardRequest(
                    StatusUpdate(
                        cardId = account.id,
                        currentStatus = account.status,
                        expectedStatus = if (account.status == CardStatus.FROZEN) CardStatus.ISSUED else CardStatus.FROZEN
                    )
                ).doOnComplete { events.accept(cardEvents.success) }
                    .doOnError { events.accept(cardEvents.failed(it)) }
                    .doOnSubscribe { events.accept(cardEvents.started) }
                    .toSingleDefault(cardActions.success)
                    .onErrorReturn { cardActions.failed }
                    .toObservable()
                    .startWith(cardActions.started)
            }
    }

    /**
     * Uses the same test as newStatus in bind. Any status other than FROZEN picks the NavigationEvent set,
     * so the actions always match the requested change.
     */
    private fun PaymentAccount.CardAccount.buildActions(): Actions {
        return when {
            status != CardStatus.FROZEN -> Actions(
                success = NavigationEvent.HomeNavigation,
                failed = NavigationEvent.BackNavigation,
                started = NavigationEvent.CloseNavigation
            )
            else -> Actions(
                success = WalletEvent.WalletRefresh,
                failed = WalletEvent.WalletOpen,
                started = WalletEvent.WalletClose
            )
        }
    }

    /**
     * Chosen by the same `FROZEN` test as `buildActions`, so the event set and the action set
     * always describe the same change.
     */
    private fun PaymentAccount.CardAccount.buildEvents(): Events {
        return when {
            status != CardStatus.FROZEN -> Events(
                success = FreezeEvent.FreezeRequestInProgress,
                failed = { FreezeEvent.FreezeRequestFailed(appErrorHandler.handle(it)) },
                started = FreezeEvent.FreezeRequested
            )
            else -> Events(
                success = FreezeEvent.UnfreezeRequestInProgress,
                failed = { FreezeEvent.UnfreezeRequestFailed(appErrorHandler.handle(it)) },
                started = FreezeEvent.UnfreezeRequested
            )
        }
    }

    /**
     * `failed` is a function because the failure event needs the error, which it passes through
     * `appErrorHandler.handle` first.
     */
    private data class Events(
        val success: FreezeEvent,
        val failed: ((Throwable) -> FreezeEvent),
        val started: FreezeEvent
    )

    /**
     * Fixed messages for the three stages; unlike `Events`, a failure here carries no error.
     */
    private data class Actions(
        val success: CardsEvent,
        val failed: CardsEvent,
        val started: CardsEvent
    )
}
