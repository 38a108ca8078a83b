/*
 * Turns six kinds of card-screen messages into navigation commands, plus one analytics call for
 * operation clicks, and never emits messages of its own. The six kinds are merged into one stream,
 * and each is paired with the latest state. The pair then goes through one `when` that picks a
 * navigation helper. Every helper reads `selectedCard` from that state and does nothing when it is
 * null. Messages that arrive before the first state are dropped by `withLatestFrom`.
 */
package app.cards.effects2

import app.cards3.GoToCardActivation as CardActivation
import app.cards3.CardNavigation.GoToCardDetails
import app.cards3.CardNavigation.GoToJalvaLor
import app.cards3.CardOperationNavigation
import app.cards3.CardsAction
import app.cards3.CardsEvent.DismissEvent
import app.cards3.CardsEvent.RefreshEvent
import app.cards3.CardsEvent.RetryEvent
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.CardsUpdate.OnOperationItemClick
import app.cards3.ClearCards
import app.cards3.ClearMessage
import app.cards3.FreezeState
import app.cards3.Initialize
import app.mvi.LoggingMiddleware
import app.payments3.OperationItem
import app.screen.AccountSyncListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

/**
 * Effect for handling card screen actions: analytics tracking and navigation.
 */
class AnalyticsEffect(
    private val accountsAnalyticsProvider: AccountSyncListener
) : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {

    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>
    ): Observable<CardsMessage> {
        // Only these six types get past the merge, so the `else` branch below throws only for a
        // value of one of them that none of the cases match. Such a throw ends the returned stream
        // with an error.
        return Observable
            .mergeArray(
                actions.ofType(OnOperationItemClick::class.java),
                actions.ofType(RefreshEvent::class.java),
                actions.ofType(RetryEvent::class.java),
                actions.ofType(DismissEvent::class.java),
                actions.ofType(Initialize::class.java),
                actions.ofType(ClearMessage::class.java)
            )
            .withLatestFrom(states)
            .doOnNext { (action, state) ->
                when (action) {
                    is OnOperationItemClick -> {
                        // Operation clicks are the only case that also calls the listener, not
                        // just navigation.
                        action.trackAndNavigate(state, navigationCommands)
                    }
                    // `RefreshEvent` and `DismissEvent` both lead to `GoToJalvaLor` and differ
                    // only in `isTopUp`: `true` here, `false` for dismiss.
                    RefreshEvent -> {
                        state.navigateToAccountEnabled(navigationCommands)
                    }
                    RetryEvent -> {
                        state.navigateToAccountInfo(navigationCommands)
                    }
                    DismissEvent -> {
                        state.navigateToAccountDisabled(navigationCommands)
                    }
                    Initialize -> {
                        state.navigateToCardAccount(navigationCommands)
                    }
                    ClearMessage -> {
                        navigationCommands.accept(ClearCards)
                    }
                    else -> throw UnsupportedOperationException()
                }
            }
            .switchMap {
                // All the work is done in `doOnNext`, so each pair is swapped for a stream that
                // never emits. `switchMap` drops the previous never-ending stream on each new
                // action.
                Observable.never<CardsMessage>()
            }
    }

    private fun OnOperationItemClick.trackAndNavigate(
        state: CardsState,
        navigationCommands: Consumer<CardsAction>
    ) {
        // The listener is called before the item is checked, so it fires even when no command is
        // sent after it.
        accountsAnalyticsProvider.onRefresh()
        val productChannel = item.let {
            when (it) {
                is OperationItem.CardOperation -> {
                    // A card-operation item becomes `GoToCardOperationDetails` only when a card is
                    // selected and its type is non-null. Otherwise the result is null, and any
                    // other item kind throws.
                    state.selectedCard?.type?.let { productChannel ->
                        CardOperationNavigation.GoToCardOperationDetails(
                            it,
                            cardType = productChannel
                        )
                    }
                }
                else -> error("Unexpected case")
            }
        }
        // A null result means no navigation command is sent.
        if (productChannel != null) navigationCommands.accept(productChannel)
    }

    private fun CardsState.navigateToAccountEnabled(navigationCommands: Consumer<CardsAction>) {
        selectedCard?.let {
            navigationCommands.accept(
                GoToJalvaLor(isTopUp = true, cardId = it.id)
            )
        }
    }

    private fun CardsState.navigateToAccountInfo(navigationCommands: Consumer<CardsAction>) {
        selectedCard?.let {
            navigationCommands.accept(GoToCardDetails(cardId = it.id, cardType = it.type))
        }
    }

    private fun CardsState.navigateToAccountDisabled(navigationCommands: Consumer<CardsAction>) {
        selectedCard?.let {
            navigationCommands.accept(
                GoToJalvaLor(isTopUp = false, cardId = it.id)
            )
        }
    }

    /**
     * On `Initialize` with a selected card, this sends the activation command with that card's id
     * and type.
     */
    private fun CardsState.navigateToCardAccount(navigationCommands: Consumer<CardsAction>) {
        selectedCard?.let {
            navigationCommands.accept(
                CardActivation(cardId = it.id, cardType = it.type)
            )
        }
    }
}
