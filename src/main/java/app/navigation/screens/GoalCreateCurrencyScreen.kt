/*
 * Navigation target for choosing a goal's currency. It carries the name and optional comment
 * entered earlier into GoalCreateCurrencyState, and as a data class, screens with equal name and
 * comment compare equal.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.goalcreatecurrency.GoalCreateCurrencyFragment
import app.goal.state2.GoalCreateCurrencyState

data class GoalCreateCurrencyScreen(
    private val goalName: String,
    private val goalComment: String?,
) : Screen() {

    override fun createFragment(): androidx.fragment.app.Fragment {
        return GoalCreateCurrencyFragment.newInstance(
            GoalCreateCurrencyState(
                goalName = goalName,
                goalComment = goalComment,
            )
        )
    }
}
