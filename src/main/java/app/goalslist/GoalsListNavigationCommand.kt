package app.goalslist

import app.mvi.NavigationCommand
import goals.Goal

/** Where the goals list goes: back, a goal's details, or the new-goal flow. */
sealed class GoalsListNavigationCommand : NavigationCommand {
    data object Back : GoalsListNavigationCommand()
    data class ToGoal(val goal: Goal) : GoalsListNavigationCommand()
    data object ToCreate : GoalsListNavigationCommand()
}
