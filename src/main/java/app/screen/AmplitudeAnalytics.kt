/*
 * Declares the analytics calls of the payment check, pre-calculation, consent and transfer-result
 * flows. The only call that takes an argument is trackErrorBoxClicked, which takes the error box's
 * description.
 */
package app.screen

/**
 * Amplitude events of payment checks, pre-calculation, consent and transfer results.
 */
interface AmplitudeAnalytics {
    /**
     * CalculationType reuses Amplitude3's enum, so both interfaces share the same constants.
     */
    typealias CalculationType = Amplitude3.CalculationType

    fun trackPayWithCard() // calculator pay-with-card (app.calculator.TrackingMiddleware)

    fun logAcsCheckViewed()

    fun logThreeDsCheckViewed()

    fun logExternalPaymentViewed()

    fun trackBackFromExitDialog()

    fun trackStartScreenView()

    fun trackCompleted()

    fun trackConfirmSucceeded()

    fun trackPixInput()

    fun trackCalculationExpired()

    fun logCalculationExpired()

    fun trackBackPressed()

    fun trackConsentShown()

    fun trackConsentAccepted()

    fun trackPayMayaSuccess()

    fun trackTransferFinished()

    fun trackTransferError()

    fun trackErrorBoxClicked(description: String)
}
