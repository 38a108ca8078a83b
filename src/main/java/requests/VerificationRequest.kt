package requests

import app.identification.IdentificationStatus

/**
 * An identification sent for a wallet. With an accessTokenId the request carries its own bearer
 * token and doesn't wait for the stored private data.
 */
data class VerificationRequest(
    val walletId: String,
    val accessTokenId: String? = null,
    val identificationType: IdentificationStatus,
    val identity: String? = null,
    val apiToken: String? = null
)
