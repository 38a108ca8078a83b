/*
 * Screen target that passes its isCardIssueFlow flag into MiroMexFragment.newInstance, telling the
 * fragment whether it runs inside the card issue flow.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.miromex.MiroMexFragment
import ui.screen.FragmentStackScreen

data class MiroMexScreen(private val isCardIssueFlow: Boolean) :
    FragmentStackScreen() {

    override fun createFragment() = MiroMexFragment.newInstance(isCardIssueFlow)

}
