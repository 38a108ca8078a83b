/*
 * Screen target keyed by a card id that it passes to StatementFragment.newInstance; as a data
 * class, screens with the same id compare equal.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.statement.StatementFragment
import ui.screen.FragmentStackScreen

data class StatementScreen(private val cardId: String) :
    FragmentStackScreen() {

    override fun createFragment(): StatementFragment {
        return StatementFragment.newInstance(cardId)
    }
}
