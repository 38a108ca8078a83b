/*
 * Screen state for the account selector: the item list with its error and loading flags, plus
 * visibility switches for external cards, the archive and the hidden list.
 */
package app.accounts5

import account.selector.AccountListItem
import app.error.ErrorMessage
import app.mvi.ViewState

/**
 * itemsInProgress defaults to true, so a state built from defaults reports loading; showOnlyCards
 * has no default and must always be given.
 */
data class AccountSelectorState(
        val items: List<AccountListItem> = emptyList(), //список account items
        val itemsError: ErrorMessage? = null,
        val itemsInProgress: Boolean = true,
        
        val isExternalCardsVisible: Boolean = true,
        val isArchiveVisible: Boolean = false,
        val isHiddenListVisible: Boolean = false,
        val showOnlyCards: Boolean,
) : ViewState
