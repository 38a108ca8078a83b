/*
 * Creates a fragment with no arguments and reports the caller-supplied parent class as
 * fragmentClass. That parent is the only value this screen holds.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.passcode.register.WhatIsPassCodeFragment

internal class WhatIsPassCodeScreen(
    private val parent: Class<out Fragment>,
) : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = parent

    override fun createFragment() = WhatIsPassCodeFragment.newInstance()
}
