/*
 * Payment method action with no data, so all uses are equal.
 */
package app.transfer3

data object OnNewPaymentMethod : PaymentMethodAction
