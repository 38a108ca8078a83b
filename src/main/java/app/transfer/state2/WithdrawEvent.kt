/*
 * Events the screen emits for errors, kept apart from the ScreenEvent actions, with each one
 * wrapping an ErrorMessage.
 */
package app.transfer.state2

import app.mvi.Event
import app.error.ErrorMessage

sealed class WithdrawEvent : Event {
    data class OnWithdrawError(val error: ErrorMessage): WithdrawEvent()

    data class OnPhoneResolvingError(val error: ErrorMessage): WithdrawEvent()
}
