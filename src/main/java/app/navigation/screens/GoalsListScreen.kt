/*
 * Stateless singleton screen that creates a new GoalsListFragment on each createFragment call.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.goalslist.GoalsListFragment
import ui.screen.FragmentStackScreen

object GoalsListScreen : FragmentStackScreen() {

    override fun createFragment() = GoalsListFragment.newInstance()

}
