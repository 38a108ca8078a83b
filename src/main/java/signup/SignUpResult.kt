package signup

/**
 * What registration returns: the new wallet's id and the access token parsed from the JWT cookie.
 */
data class SignUpResult(
    val walletId: String,
    val accessToken: String
)
