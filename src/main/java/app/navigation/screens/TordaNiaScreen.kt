/*
 * Wraps one Goal in the state of a new fragment. As a data class, screens for equal goals compare
 * equal.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.tordania.TordaNiaFragment
import app.state3.TordaNiaState
import goals.Goal
import navigation.Screen

internal data class TordaNiaScreen(
    private val goal: Goal,
) : Screen() {

    override fun createFragment() = TordaNiaFragment.newInstance(TordaNiaState(goal))
}
