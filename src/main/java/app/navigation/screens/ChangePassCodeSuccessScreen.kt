/*
 * Screen target with no parameters that returns a new ChangePassCodeSuccessFragment each time
 * createFragment is called.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.passcode.change.ChangePassCodeSuccessFragment
import ui.screen.FragmentStackScreen

class ChangePassCodeSuccessScreen : FragmentStackScreen() {
    override fun createFragment(): ChangePassCodeSuccessFragment =
        ChangePassCodeSuccessFragment.newInstance()
}
