/*
 * Navigation target that creates the sign-out confirmation dialog. Its fragmentClass returns the
 * parent class passed by the caller rather than the dialog's own class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.profileroot.SignOutConfirmationDialogFragment
import ui.screen.FragmentScreen

class SignOutConfirmationScreen(private val parent: Class<out Fragment>) :
    FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment(): SignOutConfirmationDialogFragment {
        return SignOutConfirmationDialogFragment.newInstance()
    }
}
