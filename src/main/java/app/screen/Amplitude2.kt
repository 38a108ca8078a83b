package app.screen

/**
 * Amplitude events of the operations screens.
 */
interface Amplitude2 {
    fun trackTargetSelected(source: String, target: String)

    fun trackNeutralEvent()

    fun trackRepeatPayment(fromMethod: String, fromCurrency: String, toMethod: String, toCurrency: String)
}
