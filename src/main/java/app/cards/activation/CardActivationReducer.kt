/*
 * Maps each activation event to the next card activation state, changing only the fields that the
 * event concerns.
 */
package app.cards.activation

import app.mvi.Reducer
import card.activation.ActivationEvent
import card.activation.CardActivationState

internal class CardActivationReducer : Reducer<CardActivationState, ActivationEvent> {
    /**
     * Initial marks progress but keeps any earlier card and error; Failed clears the card and
     * records the error, and Successful does the reverse. There is no else branch, so a new event
     * type won't compile until a branch is added here. Confirm, Retry and Reset leave the state
     * unchanged.
     */
    override fun reduce(action: ActivationEvent, state: CardActivationState): CardActivationState {
        return when (action) {
            // Result events
            is ActivationEvent.ActivationResult.Initial ->
                state.copy(
                    inProgress = true,
                )
            is ActivationEvent.ActivationResult.Failed ->
                state.copy(
                    card = null,
                    error = action.error,
                    inProgress = false,
                )
            is ActivationEvent.ActivationResult.Successful ->
                state.copy(
                    card = action.card,
                    inProgress = false,
                    error = null,
                )

            is ActivationEvent.OnInfoMatchesCheckChange ->
                state.copy(infoMatchesCheck = action.checked)
            is ActivationEvent.OnPackageUndamagedCheckChange ->
                state.copy(packageUndamagedCheck = action.checked)

            is ActivationEvent.Confirm,
            is ActivationEvent.Retry,
            is ActivationEvent.Reset,
            -> state
        }
    }
}
