package app.screen

/**
 * Analytics calls of the transfer, receiver and personal-info flows; WalletController inherits them.
 */
interface AmplitudeTracker {
    fun trackBack()
    fun trackClose()
    fun trackContinueClicked()
    fun trackIdle()
    fun trackPaymentType(type: RegionalPaymentType)
    fun trackTokenSelected(type: RegionalPaymentType)
}
