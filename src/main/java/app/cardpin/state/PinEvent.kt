/*
 * Defines the actions of the PIN entry screen.
 */
package app.cardpin.state

import app.mvi.Action

sealed class PinEvent : Action {
    data class OnDigitClick(val pinChar: Char) : PinEvent()
    data object OnReadyToCheck : PinEvent()
    data object OnDeleteClick : PinEvent()
    data object Error : PinEvent()
    data object Loading : PinEvent()
}
