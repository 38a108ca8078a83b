/*
 * Assembles the keypad screen's MviStore from the BraneNoReducer, one
 * CardActivationConfirmationMiddleware in a single-element set, and the caller's initial state,
 * with ConfirmationState and NavigationEvent as the remaining type arguments.
 */
package ui.cardactivation

import app.mvi.MviStore
import app.cardactivation.state.BraneNoState
import app.cardactivation.state.ConfirmationState
import app.cardactivation.state.KeypadAction
import app.cardactivation.state.NavigationEvent
import middleware.CardActivationConfirmationMiddleware
import schedulers.SchedulersProvider

class BraneNoStore(
    schedulersProvider: SchedulersProvider,
    braneNoReducer: BraneNoReducer,
    braneNoMiddleware: CardActivationConfirmationMiddleware,
    initialState: BraneNoState
) : MviStore<BraneNoState, KeypadAction, ConfirmationState, NavigationEvent>(
    schedulersProvider,
    braneNoReducer,
    setOf(
        braneNoMiddleware
    ),
    initialState
)
