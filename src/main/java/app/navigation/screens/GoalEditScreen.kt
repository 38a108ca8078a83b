/*
 * Opens GoalEditFragment for the goal whose id this screen carries, creating a new fragment on
 * each call.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.goaledit.GoalEditFragment

data class GoalEditScreen(private val id: String) : Screen() {
    override fun createFragment(): GoalEditFragment =
        GoalEditFragment.create(id)
}
