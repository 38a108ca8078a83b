/*
 * Returns the first type whose providerId matches exactly, or UNSUPPORTED, never null.
 */
package app.payments2

fun findByProviderId(providerId: String): PaymentProviderType {
    PaymentProviderType.values().forEach {
        if (it.providerId == providerId) return it
    }
    return PaymentProviderType.UNSUPPORTED
}
