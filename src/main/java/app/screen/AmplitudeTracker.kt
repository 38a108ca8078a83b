package app.screen

/**
 * Amplitude events of the sender and receiver forms.
 */
interface AmplitudeTracker {
    fun trackContinueClicked()

    fun trackTokenSelected(source: TokenUpdateSource)

    fun trackPaymentType(type: RegionalPaymentType)

    fun trackIdle()

    fun trackClose()

    fun trackBack()
}
