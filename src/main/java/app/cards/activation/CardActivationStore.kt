/*
 * Assembles an MVI store for card activation from the reducer, the NativeFaceDetector middleware
 * and the starting state. The constructor is internal, so only code in the same Kotlin module can
 * create a store.
 */
package app.cards.activation

import app.cards.middleware.NativeFaceDetector
import app.mvi.MviStore
import schedulers.SchedulersProvider
import card.activation.ActivationEvent
import card.activation.CardActivationState
import card.activation.CardEntryAction

class CardActivationStore internal constructor(
    schedulersProvider: SchedulersProvider,
    cardActivationReducer: CardActivationReducer,
    cardActivationMiddleware: NativeFaceDetector,
    initialState: CardActivationState,
) : MviStore<CardActivationState, ActivationEvent, app.mvi.Event, CardEntryAction>(
    schedulersProvider = schedulersProvider,
    reducer = cardActivationReducer,
    middlewares = setOf(cardActivationMiddleware),
    initialState = initialState,
)
