/*
 * Carries the transaction category used when asking for payment providers.
 */
package payments

import payments2.TransactionCategory

data class PaymentProvidersRequest(
    val category: TransactionCategory
)
