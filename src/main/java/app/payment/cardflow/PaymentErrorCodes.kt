/*
 * Error codes that make both card payment processors give up and open the fail screen.
 */
package app.payment.cardflow

internal object PaymentErrorCodes {

    val unrecoverableErrorCodes = listOf(
        "PAYMENT_UNEXPECTED_STATE",
        "MAX_ATTEMPTS_REACHED",
    )
}
