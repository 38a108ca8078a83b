/*
 * A screen with no arguments that creates the info fragment but reports
 * ExternalCardWithdrawalFragment as its fragmentClass. That class is fixed here rather than
 * supplied by a caller.
 */
package app.navigation.screens

import androidx.fragment.app.Fragment
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.externalcardwithdrawal.ExternalCardWithdrawalFragment
import com.zallavo.presentation.fragments.upgradetoplusinfo.UpgradeToPlusInfoFragment

internal class UpgradeToPlusInfoScreen : FragmentScreen() {

    override val fragmentClass: Class<out Fragment>
        get() = ExternalCardWithdrawalFragment::class.java

    override fun createFragment() = UpgradeToPlusInfoFragment.createInstance()
}
