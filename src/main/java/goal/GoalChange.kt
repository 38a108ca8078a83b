/*
 * Navigation command that carries the entered goal name and optional comment onward.
 */
package goal

import app.mvi.NavigationCommand

sealed class GoalChange : NavigationCommand {

    data class GoSetCurrency(
        val goalName: String,
        val goalComment: String?,
    ) : GoalChange()
}
