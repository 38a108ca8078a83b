/*
 * A closed set of two tab values; ordinals follow declaration order, with WALLET first.
 */
package app.payment.flow

enum class PaymentTab {
	WALLET,
	GOALS
}
