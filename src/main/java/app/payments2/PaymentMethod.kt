/*
 * Holds one payment method's display data and provider type. Restrictions and options default to
 * empty, so callers may omit them.
 */
package app.payments2

import app.payments3.Restriction

data class PaymentMethod(
        val providerAlias: PaymentProviderType,
        val name: String,
        val feeDescription: String,
        val paymentNote: String,
        val imageUrl: String?,
        val restrictions: Set<Restriction> = emptySet(),
        val options: List<PaymentProviderOption> = emptyList()
)
