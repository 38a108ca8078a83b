/*
 * Payment state with no sender data, and SenderEmptyInstance is its only case here.
 */
package app.payment.input

sealed class SenderEmptyState: PaymentState {

    object SenderEmptyInstance : SenderEmptyState()
}
