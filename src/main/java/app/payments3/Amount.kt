/*
 * Monetary value pairing an exact BigDecimal amount with its Currency2.
 */
package app.payments3

import java.math.BigDecimal

data class Amount(
    val value: BigDecimal,
    val currency: Currency2
)
