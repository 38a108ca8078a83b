package app.payment5

/**
 * Immutable value joining a ProviderInfo with its PaymentMethod2 account.
 */
data class Provider(
    val info: ProviderInfo,
    val typedAccount: PaymentMethod2
)
