/*
 * Operations for the new-account flow: offering a list of currencies, then cancelling or
 * confirming.
 */
package app.accounts4

import app.payments3.Currency2 as Currency

sealed class NewAccountEvent : WalletOperation {
    data class NewAccount(val currencies: List<Currency>) : NewAccountEvent()
    object CancelNewAccount : NewAccountEvent()
    object ConfirmNewAccount : NewAccountEvent()
}
