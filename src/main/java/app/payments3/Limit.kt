/*
 * Models a payment limit as a sealed hierarchy: Basic measures an amount against a maximum amount,
 * and Payment measures a count against a maximum count. Both carry a limit type and an integer
 * progress, so callers can read these two fields without checking the subtype.
 */
package app.payments3

import java.math.BigDecimal

sealed class Limit(
    open val type: PaymentLimitType,
    open val progress: Int
) {
    data class Basic(
        override val type: PaymentLimitType,
        val amount: Amount,
        val maxAmount: Amount,
        override val progress: Int
    ) : Limit(type, progress) {
        companion object {
            /**
             * EMPTY uses type UNKNOWN, zero dollar amounts and progress -1.
             */
            val EMPTY = Basic(
                PaymentLimitType.UNKNOWN,
                Amount(BigDecimal.ZERO, Currency2.StandardCurrency.DollarCurrency),
                Amount(BigDecimal.ZERO, Currency2.StandardCurrency.DollarCurrency),
                -1
            )
        }
    }

    /**
     * The type is fixed to PAY_TOTAL_CNT_TO, so callers supply only the counts and progress.
     */
    data class Payment(
        val number: Int,
        val maxNumber: Int,
        override val progress: Int
    ) : Limit(PaymentLimitType.PAY_TOTAL_CNT_TO, progress) {
        companion object {
            /**
             * EMPTY pairs zero counts with progress -1, the same progress Basic.EMPTY uses.
             */
            val EMPTY = Payment(0, 0, -1)
        }
    }
}
