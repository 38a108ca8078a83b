/*
 * Holds name, phone, an optional wallet hash and a temporary-user flag.
 */
package app.payments3

data class ExternalUser(
    val firstName: String,
    val lastName: String,
    val userPhone: String,
    val walletIdHash: String? = null,
    val isTemporaryUser: Boolean = false,
)
