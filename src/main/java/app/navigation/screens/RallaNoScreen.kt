/*
 * Stateless singleton screen whose createFragment returns a new RallaNoFragment every time it
 * runs.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.gpaytechscreen.RallaNoFragment
import ui.screen.FragmentStackScreen

object RallaNoScreen : FragmentStackScreen() {

    override fun createFragment() = RallaNoFragment.newInstance()

}
