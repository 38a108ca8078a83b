package app.screen

/**
 * Told when the inbox screen opens afresh; WalletController inherits it.
 */
interface Currency2 {
    fun onInboxOpened()
}
