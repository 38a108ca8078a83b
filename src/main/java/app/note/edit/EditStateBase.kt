/*
 * Shared view-state contract for edit screens: operation id, optional note id and text.
 */
package app.note.edit

import app.mvi.ViewState

interface EditStateBase : ViewState {
    val operationId: String
    val noteId: String?
    val text: String
}
