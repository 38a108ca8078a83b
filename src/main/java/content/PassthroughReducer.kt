/*
 * Reducer that returns the incoming state unchanged for both BiometryAction values.
 */
package content

import app.mvi.Reducer
import biometry.BiometryAction
import biometry.UseBiometrySuggestionState

object PassthroughReducer : Reducer<UseBiometrySuggestionState, BiometryAction> {
    /**
     * The when is an expression, so it must stay exhaustive, and a new BiometryAction value fails
     * to compile until it gets a branch here.
     */
    override fun reduce(action: BiometryAction, state: UseBiometrySuggestionState): UseBiometrySuggestionState =
        when (action) {
            BiometryAction.Confirm -> state
            BiometryAction.Cancel -> state
        }
}
