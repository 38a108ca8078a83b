/*
 * Actions for the account selector's MVI flow: a refreshed item list with its error and loading
 * flags, user clicks, reordering gestures by list position, and a no-op Empty.
 */
package app.accounts5

import account.selector.AccountListItem
import app.error.ErrorMessage
import app.mvi.Action

sealed class AccountSelectorEvent : Action {
    /**
     * Carries the whole list at once, along with error and loading flags that mirror the matching
     * fields of AccountSelectorState.
     */
    data class AccountSelectorItemsUpdate(
        val items: List<AccountListItem>,
        val itemsError: ErrorMessage?,
        val itemsInProgress: Boolean,
    ) : AccountSelectorEvent()

    data class ItemClick(val item: AccountListItem) : AccountSelectorEvent() //выбор item'а

    /**
     * Both gestures carry a start and an end index into the item list.
     */
    data class ItemDrag(val dragStartPosition: Int, val dragEndPosition: Int) : AccountSelectorEvent()
    data class ItemMove(val moveStartPosition: Int, val moveEndPosition: Int) : AccountSelectorEvent()

    data class ItemActionClick(  //вызов action для item'a
        val item: AccountListItem.AccountItem,
        val action: AccountListItem.AccountItem.ItemAction
    ) : AccountSelectorEvent()

    object Empty : AccountSelectorEvent()
}
