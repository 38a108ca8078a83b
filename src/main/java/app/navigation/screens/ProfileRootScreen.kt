/*
 * A singleton screen whose createFragment returns a new ProfileRootFragment, typed as a plain
 * Fragment.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import navigation.Screen

object ProfileRootScreen : Screen() {
    override fun createFragment(): Fragment = ProfileRootFragment.newInstance()
}
