/*
 * Navigation commands for showing a goal: requested, succeeded with the goal, failed, or empty.
 */
package app.state3

import goals.Goal
import app.mvi.NavigationCommand

sealed class GoalState : NavigationCommand {
    object GoShowRequested : GoalState()
    data class GoShowSuccess(val goal: Goal) : GoalState()
    object GoShowFailed : GoalState()
    object GoShowEmpty : GoalState()
}
