/*
 * Singleton fragment screen that creates AutolockPeriodSelectionFragment but reports
 * ProfileSubFragment as its fragment class, so the two differ for anything that reads
 * fragmentClass.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.autolock.AutolockPeriodSelectionFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen

object ProfileSubScreen2 : FragmentScreen() {
    override fun createFragment(): AutolockPeriodSelectionFragment = AutolockPeriodSelectionFragment.newInstance()

    override val fragmentClass: Class<out Fragment> get() = ProfileSubFragment::class.java
}
