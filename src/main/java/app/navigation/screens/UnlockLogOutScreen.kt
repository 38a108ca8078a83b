/*
 * Opens the unlock log-out confirmation dialog through its create factory. The parent class passed
 * to the constructor is reported as its fragment class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockLogOutConfirmationDialogFragment
import ui.screen.FragmentScreen

class UnlockLogOutScreen(private val parent: Class<out Fragment>) : FragmentScreen() {
    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment(): UnlockLogOutConfirmationDialogFragment {
        return UnlockLogOutConfirmationDialogFragment.create()
    }
}
