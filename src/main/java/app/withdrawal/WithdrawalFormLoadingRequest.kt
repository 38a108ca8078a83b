/*
 * Asks for a withdrawal form for one transaction category.
 */
package app.withdrawal

import payments2.TransactionCategory

internal data class WithdrawalFormLoadingRequest(
    val category: TransactionCategory
)
