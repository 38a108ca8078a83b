/*
 * Edit screen events, each also an EditEvent: user actions (back, save, delete, retry), text
 * edits, and save results (Pending, Succeeded with the saved text item, or Failed with an error
 * message).
 */
package app.note.edit

import app.error.ErrorMessage
import app.model2.ContentItem

sealed class ScreenEvent : EditEvent {
    sealed class Action2 : ScreenEvent() {
        object Back : Action2()
        object Save : Action2()
        object Delete : Action2()
        object Retry : Action2()
    }

    data class TextChanged(val text: String) : ScreenEvent()

    sealed class SaveResult : ScreenEvent() {
        object Pending : SaveResult()
        data class Succeeded(val note: ContentItem.TextItem) : SaveResult()
        data class Failed(val error: ErrorMessage) : SaveResult()
    }
}
