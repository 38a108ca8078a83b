/*
 * Converts payment accounts and the accounts screen state to and from their parcelable
 * counterparts, and back again. Saving goes account by account through toAccountParcelable, which
 * picks the card or wallet mapper by subtype; restoring goes back through toAccount the same way.
 * The round trip loses data: currency travels as its name and is looked up again, card limits come
 * back as CardLimit.empty, and the saved cards state is not read back.
 */
package com.zallavo.presentation.fragments.accounts

import app.accounts.model.AccountsState
import app.accounts.model.CardsState
import com.zallavo.presentation.fragments.accounts.AccountParcelable.CardAccountParcelable
import com.zallavo.presentation.fragments.accounts.AccountParcelable.WalletAccountParcelable
import app.model2.PaymentAccount
import app.payments3.CardLimit
import app.payments3.Currency2 as Currency
import app.payments3.currencyByCode

fun PaymentAccount.CardAccount.toCardParcelable(): CardAccountParcelable {
    return CardAccountParcelable(
        id,
        balance,
        currency.name,
        paymentSystem,
        pan,
        type,
        issueDate,
        status
    )
}

fun PaymentAccount.WalletAccount.toWalletParcelable(): WalletAccountParcelable {
    return WalletAccountParcelable(id, balance, currency.name, gamblingBalance)
}

fun PaymentAccount.toAccountParcelable(): AccountParcelable {
    return when (this) {
        is PaymentAccount.CardAccount -> this.toCardParcelable()
        is PaymentAccount.WalletAccount -> this.toWalletParcelable()
        PaymentAccount.NoAccount -> AccountParcelable.NotInitAccountParcelable
    }
}

fun AccountsState.toAccountsParcelable(): AccountsParcelable {
    return AccountsParcelable(
        selectedAccount.toAccountParcelable(),
        showOnlyCards,
        cardsState
    )
}

/**
 * The parceled cardsState is ignored and rebuilt from showOnlyCards: a screen restored with
 * showOnlyCards true starts at CARDS_LOADING, otherwise at NONE.
 */
fun AccountsParcelable.toAccountsState(): AccountsState {
    return AccountsState(
        selectedAccount = account.toAccount(),
        showOnlyCards = showOnlyCards,
        cardsState = if (showOnlyCards) CardsState.CARDS_LOADING else CardsState.NONE
    )
}

/**
 * Card limits are not parceled, so a restored card always carries CardLimit.empty.
 */
fun CardAccountParcelable.toCardAccount(): PaymentAccount.CardAccount {
    return PaymentAccount.CardAccount(
        id,
        balance,
        currencyByCode(currency),
        paymentSystem,
        pan,
        type,
        issueDate,
        status,
        CardLimit.empty
    )
}

/**
 * The cast throws ClassCastException if currencyByCode resolves the stored name to a currency that
 * is not a StandardCurrency.
 */
fun WalletAccountParcelable.toWalletAccount(): PaymentAccount.WalletAccount {
    return PaymentAccount.WalletAccount(
        id,
        balance,
        currencyByCode(currency) as Currency.StandardCurrency,
        gamblingBalance
    )
}

fun AccountParcelable.toAccount(): PaymentAccount {
    return when (this) {
        is CardAccountParcelable -> this.toCardAccount()
        is WalletAccountParcelable -> this.toWalletAccount()
        AccountParcelable.NotInitAccountParcelable -> PaymentAccount.NoAccount
    }
}
