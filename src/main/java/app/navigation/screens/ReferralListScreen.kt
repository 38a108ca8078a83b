/*
 * Opens the referral list fragment, seeding ReferralListState with the number of reward days given
 * to the screen. rewardDays is the only state field set here.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.referral.list.ReferralListFragment
import referral.store.ReferralListState

class ReferralListScreen(private val rewardDays: Int) : Screen() {

    override fun createFragment(): ReferralListFragment = ReferralListFragment.newInstance(
        ReferralListState(rewardDays = rewardDays)
    )

}
