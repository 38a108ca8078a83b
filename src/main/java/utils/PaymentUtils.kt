package utils

import app.payments.data.AccountDto

/**
 * Display helpers for a payment's counterparty account (P2P headers and avatars).
 */
object PaymentUtils {

    /** The account holder's name, else the account number; empty when the account has neither. */
    fun accountName(account: AccountDto): String =
        account.name?.takeIf { it.isNotBlank() }?.trim() ?: account.number.orEmpty()

    /** Upper-cased first letters of the first two words of the holder's name; empty without a name. */
    fun initials(account: AccountDto): String =
        account.name.orEmpty().trim().split(" ").filter { it.isNotEmpty() }.take(2)
            .joinToString("") { it.first().uppercaseChar().toString() }
}
