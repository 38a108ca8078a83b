/*
 * Converts WalletState to and from WalletStateParcelable field by field and hands each nested part
 * to its own feature's mapper. Those mappers are imported under aliases because every feature
 * names them toParcelable and toState.
 */
package app.wallet.di

import app.accounts4.WalletState
import app.wallet.cardtocard.toParcelable as cardToCardToParcelable
import app.wallet.cardtocard.toState as cardToCardToState
import app.wallet.transactions.toParcelable as transactionsToParcelable
import app.wallet.transactions.toState as transactionsToState
import accounts.toParcelable as accountsToParcelable
import accounts.toState as accountsToState
import com.zallavo.presentation.fragments.wallet.WalletStateParcelable

fun WalletState.toParcelable() = WalletStateParcelable(
    accounts = accounts.accountsToParcelable(),
    transactions = transactions.transactionsToParcelable(),
    cardToCard = cardToCard.cardToCardToParcelable(),
    isPaymentAccount = isPaymentAccount
)

/**
 * Inverse of toParcelable; isPaymentAccount is copied unchanged in both directions.
 */
fun WalletStateParcelable.toState() = WalletState(
    accounts = accounts.accountsToState(),
    transactions = transactions.transactionsToState(),
    cardToCard = cardToCard.cardToCardToState(),
    isPaymentAccount = isPaymentAccount
)
