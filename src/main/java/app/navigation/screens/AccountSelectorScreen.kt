/*
 * Screen target whose createFragment hands its showOnlyCards flag to
 * AccountSelectorFragment.create and returns a new fragment on each call.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.accountselector.AccountSelectorFragment
import ui.screen.FragmentStackScreen

data class AccountSelectorScreen(private val showOnlyCards: Boolean) :
    FragmentStackScreen() {

    override fun createFragment() = AccountSelectorFragment.create(showOnlyCards)

}
