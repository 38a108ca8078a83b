/*
 * Ties a widget id to its list of payment restriction sets.
 */
package transfer2

data class TransferSettings(
    val widgetId: String,
    val paymentMethodsRestrictions: List<TransferPaymentRestrictions>,
)
