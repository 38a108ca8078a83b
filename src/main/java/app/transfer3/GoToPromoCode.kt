/*
 * One value with a clear flag that implements ten action, event and navigation interfaces at once.
 */
package app.transfer3

internal data class GoToPromoCode(val clear: Boolean) : ScreenAction, PaymentDestination, NavigationCommand, PaymentNavigation, FormMessage, TransferFormAction, TransferFormEvent, ContinueAction2, FormEvent3, ContinueAction
