package app.screen

/**
 * Analytics calls of the operations and connect-with-us screens; WalletController inherits them.
 */
interface Amplitude2 {
    fun trackNeutralEvent()
    fun trackRepeatPayment(fromMethod: String, fromCurrency: String, toMethod: String, toCurrency: String)
    fun trackTargetSelected(source: String, target: String)
}
