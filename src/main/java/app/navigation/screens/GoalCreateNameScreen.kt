/*
 * Shared navigation target that builds a fresh goal name fragment each time it is asked, taking no
 * arguments.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.goalcreatename.GoalCreateNameFragment

object GoalCreateNameScreen : Screen() {

    override fun createFragment(): GoalCreateNameFragment {
        return GoalCreateNameFragment.newInstance()
    }
}
