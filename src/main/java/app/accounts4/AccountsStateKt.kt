/*
 * Finds the currencies that a new account can still be opened in.
 */
package app.accounts4

import app.payments3.Currency2 as Currency
import app.model2.PaymentAccount

fun AccountsState.availableAccountsToOpen(): List<Currency> {
    // Only wallet accounts count here; for example, available [A, B, C] with a wallet account in B
    // leaves [A, C].
    val openedAccounts = allAccounts.filterIsInstance<PaymentAccount.WalletAccount>().map { it.currency }.toSet()
    return availableAccountCurrencies - openedAccounts
}

fun AccountsState.canCreateNewAccount(): Boolean {
    return availableAccountsToOpen().isNotEmpty()
}
