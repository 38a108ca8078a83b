/*
 * Save events; the only case is an error carrying its message, printed as SaveError.
 */
package ratereview.ui

import app.error.ErrorMessage
import app.mvi.Event

sealed class SaveState : Event {
    data class SaveErrorState(val error: ErrorMessage) : SaveState() {
        override fun toString(): String {
            return "SaveError(error=$error)"
        }
    }
}
