package app.note.edit

import app.error.ErrorMessage
import app.mvi.Event

sealed class SaveOutcome : Event {
    data class SaveError(val error: ErrorMessage) : SaveOutcome()
    /**
     * Saved overrides isEffect to false; SaveError keeps the Event default.
     */
    object Saved : SaveOutcome() {
        override val isTerminal: Boolean = false
    }
}
