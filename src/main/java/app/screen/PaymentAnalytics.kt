package app.screen

/**
 * Reports a failed payment. Callers name the report after their own failure; each name sends
 * the same payment error.
 */
interface PaymentAnalytics {
    fun logPaymentError()

    fun trackError() = logPaymentError()

    fun trackFailure() = logPaymentError()

    fun trackAmountError() = logPaymentError()

    fun trackContactError() = logPaymentError()

    fun report() = logPaymentError()

    fun reportPrecalculationError() = logPaymentError()

    fun onInsufficientFunds() = logPaymentError()
}
