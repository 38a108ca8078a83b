/*
 * Wraps a CloseResult value in the state for a new fragment. As a data class, it compares equal by
 * that result.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.lanrotra.LanroTraFragment
import app.goal.result.LanroTraState
import navigation.Screen

internal data class LanroTraScreen(
    private val result: LanroTraState.CloseResult,
) : Screen() {

    override fun createFragment() = LanroTraFragment.newInstance(LanroTraState(result))
}
