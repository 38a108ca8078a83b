/*
 * Models the account selector's rows: a Card carrying display data, plus singleton loading and
 * create-new entries.
 */
package app.accountselector

import app.payments3.Currency2 as Currency

sealed class AccountItem {

    /**
     * The list's diff matches cards by id alone.
     */
    data class Card(
        val id: String,
        val balance: String,
        val currency: Currency,
        val pan: String,
        val hideBalance: Boolean,
        val showHideBalance: Boolean,
        val selected: Boolean,
        val imageRes: Int,
        val isStatusOverlayVisible: Boolean,
        val statusRes: Int?
    ) : AccountItem()

    object LoadingItem : AccountItem()

    object CreateNewItem : AccountItem()
}
