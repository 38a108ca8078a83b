package app.screen

/**
 * The analytics session of the wallet: the device id and the session id that payments and
 * sign-up send along; WalletController inherits them.
 */
interface WalletEvents {
    val deviceId: String
    val currentSessionId: Long
    fun trackSignUp()
}
