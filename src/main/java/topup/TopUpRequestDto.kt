package topup

import app.payments3.Currency2

/**
 * The amount precalculation sent to the XML API: the provider, the balance (account currency) the
 * amount is taken from or put to, and the amount.
 */
data class TopUpRequestDto(
    val providerId: String,
    val balance: Currency2.StandardCurrency,
    val amount: String,
)
