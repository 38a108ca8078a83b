/*
 * Navigation commands from goal creation: either dismiss the screen, or show success for the
 * created Goal.
 */
package app.goal.state2

import goals.Goal
import app.mvi.NavigationCommand

sealed class GoalNavigationEffect : NavigationCommand {

    object Dismiss : GoalNavigationEffect()

    data class GoShowSuccess(val goal: Goal) : GoalNavigationEffect()
}
