/*
 * Screen target that builds an AccountsFragment from the showOnlyCards flag it was created with;
 * as a data class, two screens with the same flag compare equal.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.accounts.AccountsFragment
import ui.screen.FragmentStackScreen

data class AccountDetailsScreen(private val showOnlyCards: Boolean) :
    FragmentStackScreen() {

    override fun createFragment(): AccountsFragment {
        return AccountsFragment.newInstance(showOnlyCards)
    }
}
