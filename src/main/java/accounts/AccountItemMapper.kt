/*
 * Turns a payment account and the balance concealment status into one row for the account selector
 * list; the accounts list view calls it for each account when it renders.
 */
package accounts

import app.accountselector3.AccountSelectorItem
import app.model2.PaymentAccount
import app.payments3.ActivationStatus

/**
 * Maps a wallet account to a selector list item; other accounts give null.
 */
fun toListItem(account: PaymentAccount, balanceConcealmentState: ActivationStatus): AccountSelectorItem? =
    when (account) {
        is PaymentAccount.WalletAccount -> with(account) {
            // ACTIVE hides the balance and shows the toggle, NOT_AVAILABLE shows the balance with
            // no toggle, and any other status shows both the balance and the toggle.
            AccountSelectorItem.Account(
                id = id,
                balance = balance,
                currency = currency,
                gamblingBalance = gamblingBalance,
                hideBalance = balanceConcealmentState == ActivationStatus.ACTIVE,
                showHideBalance = balanceConcealmentState != ActivationStatus.NOT_AVAILABLE
            )
        }
        is PaymentAccount.CardAccount -> null
        PaymentAccount.NoAccount -> null
    }
