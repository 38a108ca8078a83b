/*
 * Actions the account deletion screen emits: initial load, info, dialog closed and choosing a
 * reason by id.
 */
package app.accountdeletion3

import app.mvi.Action

sealed class AccountDeletionEvent : Action {
    data object Init : AccountDeletionEvent()
    data object OnInfo : AccountDeletionEvent()
    data object OnDialogClosed : AccountDeletionEvent()

    data class OnReasonSelected(val reasonId: String) : AccountDeletionEvent()
}
