/*
 * Flat edit state whose defaults describe a fresh screen: no note, empty text, loading in
 * progress, save unavailable and no error.
 */
package app.note.edit

import app.error.ErrorMessage

data class NoteEditStateOld(
    override val operationId: String,
    override val noteId: String? = null,
    override val text: String = "",
    val saveAvailable: Boolean = false,
    val loadingInProgress: Boolean = true,
    val saveInProgress: Boolean = false,
    val error: ErrorMessage? = null,
) : EditStateBase
