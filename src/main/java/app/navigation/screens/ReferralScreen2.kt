/*
 * Opens ReferralFragment with a default-constructed ReferralState, so the screen takes no
 * arguments and each fragment starts from default state.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.referral.ReferralFragment
import referral2.ReferralState
import ui.screen.FragmentStackScreen

class ReferralScreen2 : FragmentStackScreen() {
    override fun createFragment(): androidx.fragment.app.Fragment {
        return ReferralFragment.newInstance(ReferralState())
    }
}
