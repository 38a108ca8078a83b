/*
 * Store for the biometry suggestion, whose reducer returns the state unchanged for every action,
 * so ActionAckEffects is its only registered middleware and state never changes after creation.
 */
package content

import app.effects.ack.ActionAckEffects
import app.mvi.MviStore
import biometry.BiometryAction
import biometry.UseBiometrySuggestionState
import schedulers.SchedulersProvider

class ContentStore(
    schedulersProvider: SchedulersProvider,
    initialState: UseBiometrySuggestionState
) : MviStore<UseBiometrySuggestionState, BiometryAction, biometry.BiometryEffect, Any>(
    schedulersProvider = schedulersProvider,
    reducer = PassthroughReducer,
    middlewares = setOf(
        ActionAckEffects
    ),
    initialState = initialState
)
