package topup

import app.payments3.Currency2

/**
 * The answer to an amount precalculation: the fee, the amount, the amount with the fee, and the
 * currencies they are in.
 */
data class TopUpResponse(
    val fee: String?,
    val amount: String?,
    val amountWithFee: String?,
    val topUpCurrency: Currency2,
    val feeCurrency: Currency2,
)
