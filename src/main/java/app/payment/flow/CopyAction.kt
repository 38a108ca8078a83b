/*
 * Wraps text to copy as this sealed Event's only case.
 */
package app.payment.flow

import app.mvi.Event

sealed class CopyAction : Event {
    data class CopyRequest(val content: String) : CopyAction()
}
