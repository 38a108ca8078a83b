package signup

/**
 * The wallet created by a sign-up and the access token taken from the response's JWT cookie.
 */
data class SignUpResult(
    val walletId: String,
    val accessToken: String
)
