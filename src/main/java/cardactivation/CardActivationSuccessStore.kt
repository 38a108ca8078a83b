package cardactivation

import app.card.model.CardActivationSuccessState
import app.card.model.CardResult
import app.card.model.CardState
import app.mvi.MviStore
import app.mvi.Reducer
import cards.reactive.CardNavigationEpic
import schedulers.SchedulersProvider

/**
 * Store of the card activation success screen. Its state (the card's number) stays as it was
 * given; [CardNavigationEpic] turns the screen's taps into its navigation commands.
 */
class CardActivationSuccessStore(
    schedulersProvider: SchedulersProvider,
    navigationEpic: CardNavigationEpic,
    initialState: CardActivationSuccessState,
) : MviStore<CardActivationSuccessState, CardResult, app.mvi.Event, CardState>(
    schedulersProvider,
    StateKeepingReducer,
    setOf(navigationEpic),
    initialState,
) {
    private object StateKeepingReducer : Reducer<CardActivationSuccessState, CardResult> {
        override fun reduce(action: CardResult, state: CardActivationSuccessState) = state
    }
}
