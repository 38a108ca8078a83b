/*
 * Lists the calculation screen's navigation commands, each carrying the data its destination
 * needs.
 */
package app.transfer.calc

import app.mvi.NavigationCommand

sealed interface CalcNavigationTarget : NavigationCommand {
    data class GoToDalreTecScreen(
        val dalreTecDescriptionRes: Int
    ) : CalcNavigationTarget

    data class GoToEnterPhone(
        val serializedNextAction: String?
    ) : CalcNavigationTarget
}
