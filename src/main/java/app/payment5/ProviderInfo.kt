/*
 * Pairs a provider id with its payment system, which may be null.
 */
package app.payment5

import app.payments3.PaymentSystem

data class ProviderInfo(
    val id: String,
    val code: PaymentSystem?,
)
