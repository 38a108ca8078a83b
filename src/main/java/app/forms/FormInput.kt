package app.forms

import app.payments3.Currency2

/**
 * The top-up form as submitted: the source provider, the destination account's currency, the
 * precalculated total as text, the provider's client id (null for card) and the destination account.
 */
data class FormInput(
    val providerId: String,
    val currency: Currency2,
    val amount: String,
    val clientId: String?,
    val destinationAccount: String,
)
