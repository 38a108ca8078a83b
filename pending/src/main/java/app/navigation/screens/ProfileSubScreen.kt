package app.navigation.screens

import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.changedarkmode.ChangeDarkModeFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment

/**
 * getFragmentClass names ProfileSubFragment, while createFragment builds ChangeDarkModeFragment.
 */
object ProfileSubScreen : FragmentScreen() {

    override val fragmentClass: Class<ProfileSubFragment> get() = ProfileSubFragment::class.java

    override fun createFragment(): ChangeDarkModeFragment = ChangeDarkModeFragment.newInstance()
}
