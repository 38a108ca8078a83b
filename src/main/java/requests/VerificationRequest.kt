package requests

import app.identification.IdentificationStatus

/**
 * The identification level asked for a wallet (see WalletApi.submitIdentification). With an
 * accessTokenId the request goes with that bearer token.
 */
data class VerificationRequest(
    val walletId: String,
    val accessTokenId: String? = null,
    val identificationType: IdentificationStatus,
    val identity: String? = null,
    val apiToken: String? = null,
) {
    val token: String? get() = accessTokenId
}
