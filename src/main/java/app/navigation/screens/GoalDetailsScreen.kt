/*
 * Data class screen that opens the goal details fragment with a state holding only the given Goal;
 * screen equality follows the goal.
 */
package app.navigation.screens

import app.goal.details.GoalDetailsState
import goals.Goal
import navigation.Screen
import com.zallavo.presentation.fragments.goaldetails.GoalDetailsFragment

data class GoalDetailsScreen(
    private val goal: Goal
) : Screen() {
    override fun createFragment(): androidx.fragment.app.Fragment =
        GoalDetailsFragment.create(
            GoalDetailsState(
                goal = goal
            )
        )
}
