/*
 * Shows the SSL warning fragment, while fragmentClass returns whatever fragment class the caller
 * passed in. The reported class therefore depends on where the screen was built.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.webpage.SslWarningFragment

class SslWarningScreen(private val parent: Class<out Fragment>) : FragmentScreen() {

    override val fragmentClass: Class<out Fragment> get() = parent

    override fun createFragment(): SslWarningFragment = SslWarningFragment.newInstance()

}
