/*
 * Defines the actions sent to the accounts screen's store: a refresh, the loaded saved tokens, a
 * delete by item type and token id, an error, and completion.
 */
package app.accounts3

import app.mvi.Action
import app.error.ErrorMessage
import app.payment11.PaymentItemType
import transfer.TransferAccounts

sealed class AccountsEvent : Action {

    data object Refresh : AccountsEvent()

    data class SavedTokensLoaded(val tokens: TransferAccounts) : AccountsEvent()

    data class OnDelete(val type: PaymentItemType, val tokenId: String) : AccountsEvent()

    data class Error(val error: ErrorMessage) : AccountsEvent()

    sealed class Completed : AccountsEvent() {
        object Done : Completed()
    }

}
