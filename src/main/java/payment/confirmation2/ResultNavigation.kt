/*
 * Navigation commands: close, or open the result screen for a payment hash with an optional error.
 */
package payment.confirmation2

import app.mvi.NavigationCommand

sealed class ResultNavigation : NavigationCommand {
    object Close : ResultNavigation()
    data class NavigateToResultScreen(val paymentIdHash: String, val unrecoverableError: Throwable? = null) : ResultNavigation()
}
