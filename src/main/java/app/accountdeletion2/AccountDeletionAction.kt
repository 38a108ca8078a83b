/*
 * Defines the inputs to the account deletion flow: start, load success with wallet and name data,
 * load failure, input edits, text clearing and the delete request.
 */
package app.accountdeletion2

import com.zallavo.ui.widget.InputField

import app.mvi.Action

sealed class AccountDeletionAction : Action {
    data object Init : AccountDeletionAction()
    data object OnError : AccountDeletionAction()
    data class OnLoaded(val walletId: String, val firstName: String, val lastName: String) : AccountDeletionAction()
    data class OnInputFieldChanged(val state: InputField.State) : AccountDeletionAction()
    data class OnClearText(val text: String) : AccountDeletionAction()
    data object OnDelete : AccountDeletionAction()
}
