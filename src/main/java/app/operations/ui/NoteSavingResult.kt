/*
 * Declares the event that reports a failed note save along with its error.
 */
package app.operations.ui

import app.error.ErrorMessage
import app.mvi.Event

internal sealed class NoteSavingResult : Event {
    internal data class SavingError(val uiError: ErrorMessage) : NoteSavingResult()
}
