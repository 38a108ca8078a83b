/*
 * Data class screen that hands its Goal to EvvoZoFragment inside an EvvoZoState; two screens are
 * equal exactly when their goals are.
 */
package app.navigation.screens

import app.elmelin.EvvoZoState
import goals.Goal
import navigation.Screen
import com.zallavo.presentation.fragments.evvozo.EvvoZoFragment

data class EvvoZoScreen(
    private val goal: Goal
) : Screen() {
    override fun createFragment(): EvvoZoFragment =
        EvvoZoFragment.newInstance(
            EvvoZoState(
                goal = goal
            )
        )
}
