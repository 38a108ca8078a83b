/*
 * Navigation command sent when goal editing is completed.
 */
package app.goal.state

import app.mvi.NavigationCommand

sealed class GoalResult : NavigationCommand {
    object Completed : GoalResult()
}
