/*
 * Actions for card activation: user intents (reset, confirm, retry, two checkbox toggles) and
 * nested activation results.
 */
package card.activation

import app.error.ErrorMessage
import app.payments3.Card
import app.mvi.Action

sealed class ActivationEvent: Action {
    object Reset: ActivationEvent()
    object Confirm: ActivationEvent()
    object Retry: ActivationEvent()
    data class OnPackageUndamagedCheckChange(val checked: Boolean): ActivationEvent()
    data class OnInfoMatchesCheckChange(val checked: Boolean): ActivationEvent()
    /**
     * Nested sealed results carry either the activated card or an error message, and Initial
     * carries neither.
     */
    sealed class ActivationResult: ActivationEvent() {
        object Initial: ActivationResult()
        data class Successful(val card: Card): ActivationResult()
        data class Failed(val error: ErrorMessage): ActivationResult()
    }
}
