/*
 * Outcomes of confirming or resending a code, sent as events; both failure cases carry an
 * ErrorMessage.
 */
package app.signin2

import app.error.ErrorMessage
import app.mvi.Event

sealed class ConfirmCodeResult : Event {
    object ConfirmCodeSuccess : ConfirmCodeResult()
    data class ConfirmCodeFailed(val error: ErrorMessage) : ConfirmCodeResult()
    data class ResentCodeFailed(val error: ErrorMessage) : ConfirmCodeResult()
}
