/*
 * Sealed marker for payment states that can serve as navigation commands.
 */
package app.payment.input

import app.mvi.NavigationCommand

sealed interface PaymentState : NavigationCommand
