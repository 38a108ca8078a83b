package app.screen

/**
 * The analytics session of the wallet: walletName is the device id and balance the session id
 * that payments and sign-up send along; WalletController inherits them.
 */
interface WalletEvents {
    val walletName: String
    val balance: Long
    fun trackSignUp()
}
