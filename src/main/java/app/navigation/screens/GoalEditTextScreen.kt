/*
 * Opens the text-editing fragment for a goal in a given edit mode, packing both into
 * GoalEditTextState. As a data class, two screens with the same goal and mode compare equal.
 */
package app.navigation.screens

import app.goal.state.GoalEditTextState
import navigation.Screen
import com.zallavo.presentation.fragments.goaledittext.GoalEditTextFragment
import goals.Goal

data class GoalEditTextScreen(
    private val goal: Goal,
    private val mode: GoalEditTextState.EditMode
) : Screen() {

    override fun createFragment(): GoalEditTextFragment = GoalEditTextFragment.create(
        GoalEditTextState(goal, mode)
    )

}
