/*
 * Navigation screen that builds a new BiometryWarningFragment but reports the caller-supplied
 * parent class as its fragment class.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.passcode.unlock.BiometryWarningFragment
import ui.screen.FragmentScreen

class BiometryWarningScreen(
    private val parent: Class<out Fragment>,
) : FragmentScreen() {
    override fun createFragment(): BiometryWarningFragment {
        return BiometryWarningFragment.newInstance()
    }

    override val fragmentClass: Class<out Fragment> get() = parent
}
