/*
 * Derives two screen flags from AccountsState.
 */
package app.accounts.model

import app.model2.PaymentAccount
import app.payments3.Currency2

val AccountsState.exchangeVisible: Boolean
    get() {
        // Exchange shows for a card or wallet account in any currency except RubleCurrency.
        return when (val account = selectedAccount) {
            is PaymentAccount.CardAccount   -> account.currency != Currency2.StandardCurrency.RubleCurrency
            is PaymentAccount.WalletAccount -> account.currency != Currency2.StandardCurrency.RubleCurrency
            PaymentAccount.NoAccount        -> false
        }
    }

/**
 * True only when walletUpdateProgress is set and neither freeze nor unfreeze is running.
 */
val AccountsState.isWalletIdle get() = walletUpdateProgress && !freezeProgress && !unfreezeProgress
