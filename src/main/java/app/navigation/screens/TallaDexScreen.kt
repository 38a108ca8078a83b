/*
 * A navigation target for the TallaDex fragment. It stores the navigation direction and goal id
 * without checking either, and builds a new state and fragment on every createFragment call.
 */
package app.navigation.screens

import payment.goal.TallaDexState
import navigation.Screen
import com.zallavo.presentation.fragments.talladex.TallaDexFragment
import talladex.TallaDexSource

/**
 * Packs direction and goalId into TallaDexState for the fragment.
 */
class TallaDexScreen(
    private val direction: TallaDexSource.NavigationTarget,
    private val goalId: String
) : Screen() {

    override fun createFragment(): TallaDexFragment = TallaDexFragment.newInstance(
        TallaDexState(direction, goalId)
    )
}
