/*
 * Defines the closed set of rows the account selector shows: a loading placeholder, accounts with
 * display strings and concealment flags, create-new and goals rows.
 */
package app.accountselector3

import app.payments3.Currency2

sealed class AccountSelectorItem {

    object LoadingItem : AccountSelectorItem()

    data class Account(
        val id: String,
        val balance: String,
        val currency: Currency2.StandardCurrency,
        val gamblingBalance: String?,
        val hideBalance: Boolean,
        val showHideBalance: Boolean
    ) : AccountSelectorItem()

    object CreateNewItem : AccountSelectorItem()

    object GoalsItem : AccountSelectorItem()

}
