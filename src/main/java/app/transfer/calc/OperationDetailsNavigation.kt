/*
 * Navigation to an operation's details by id, usable as general and promo navigation.
 */
package app.transfer.calc

import app.mvi.NavigationCommand

sealed class OperationDetailsNavigation : NavigationCommand, PreCalcPromoNavigation {

    data class GoToTransactionsDetails(val id: String) : OperationDetailsNavigation()
}
