/*
 * Singleton FragmentScreen that creates a ChangeLanguageFragment but reports ProfileSubFragment as
 * its fragmentClass, so the class it declares is not the type createFragment returns.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.changelanguage.ChangeLanguageFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen

object ChangeLanguageScreen : FragmentScreen() {

    override fun createFragment() = ChangeLanguageFragment.newInstance()

    override val fragmentClass: Class<out Fragment> get() = ProfileSubFragment::class.java

}
