/*
 * Turns account metadata into a PaymentAccount, choosing a wallet or a card variant by the
 * showOnlyCards flag; map only delegates to mapAccount.
 */
package app.accounts.middleware

import app.model2.PaymentAccount
import app.payments3.AccountMetaData
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.ProductChannel
import app.payments3.Currency2
import app.payments3.currencyByNumericCode

object AccountMapper {

    fun map(account: AccountMetaData, showOnlyCards: Boolean): PaymentAccount {
        return mapAccount(account, showOnlyCards)
    }

    private fun mapAccount(account: AccountMetaData, showOnlyCards: Boolean): PaymentAccount {
        return if (!showOnlyCards) {
            // The wallet currency comes from reading the account id as a numeric currency code,
            // and any result that is not a StandardCurrency, null included, falls back to euro.
            PaymentAccount.WalletAccount(
                id = account.accountId,
                currency = account.accountId.currencyByNumericCode() as? Currency2.StandardCurrency
                    ?: Currency2.StandardCurrency.EuroCurrency,
                gamblingBalance = ""
            )
        } else {
            // Only the id is carried over here; currency is fixed to euro and every other card
            // field gets an empty or initial value.
            PaymentAccount.CardAccount(
                id = account.accountId,
                currency = Currency2.StandardCurrency.EuroCurrency,
                paymentSystem = "",
                pan = "",
                type = ProductChannel.VIRTUAL_HOST,
                status = CardStatus.INITIALIZED,
                limit = CardLimit.empty
            )
        }
    }
}
