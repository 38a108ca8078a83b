package app.note.edit

import app.error.ErrorMessage
import app.model2.ContentItem

sealed class ScreenEvent : EditEvent {
    /**
     * Taps the user makes on the screen, separate from text edits.
     */
    sealed class UserAction : ScreenEvent() {
        object Back : UserAction()
        object Save : UserAction()
        object Delete : UserAction()
        object Retry : UserAction()
    }

    data class OnTextChanged(val text: String) : ScreenEvent()

    /**
     * Save progress is reported back as events; Success carries the saved text note.
     */
    sealed class SaveResult : ScreenEvent() {
        object Pending : SaveResult()
        data class Succeeded(val note: ContentItem.TextItem) : SaveResult()
        data class Failed(val error: ErrorMessage) : SaveResult()
    }
}
