/*
 * Screen target that forwards its FenveTraState to FenveTraFragment.newInstance; createFragment is
 * declared to return the general Fragment type rather than FenveTraFragment.
 */
package app.navigation.screens

import app.externalcard.topup.FenveTraState
import com.zallavo.presentation.fragments.fenvetra.FenveTraFragment
import ui.screen.FragmentStackScreen

class FenveTraScreen(private val state: FenveTraState) :
    FragmentStackScreen() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        return FenveTraFragment.newInstance(state)
    }
}
