/*
 * Holds one RequestSender for each payment option type, each typed to accept only that subclass.
 */
package app.payment

data class PreCalcWorkers(
    val card: RequestSender<PaymentOption.Card>,
    val gPay: RequestSender<PaymentOption.GPay>,
    val sepa: RequestSender<PaymentOption.Sepa>,
    val sofort: RequestSender<PaymentOption.Sofort>,
    val blik: RequestSender<PaymentOption.Blik>,
)
