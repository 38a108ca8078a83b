/*
 * Event type whose only case carries an ErrorMessage for display.
 */
package app.zaltafen.model

import app.error.ErrorMessage
import app.mvi.Event

sealed class ZaltaFenEffect : Event {
    data class GenerationError(val uiError: ErrorMessage) : ZaltaFenEffect()
}
