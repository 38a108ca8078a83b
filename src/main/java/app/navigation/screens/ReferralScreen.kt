/*
 * Creates a referral info dialog for the given referral. fragmentClass reports
 * ReferralListFragment, which is not the class of the dialog that createFragment returns.
 */
package app.navigation.screens

import app.wallet.referral.Referral
import ui.screen.FragmentScreen
import com.zallavo.presentation.fragments.referral.info.ReferralInfoDialog
import com.zallavo.presentation.fragments.referral.list.ReferralListFragment

class ReferralScreen(private val referral: Referral) : FragmentScreen() {

    override val fragmentClass: Class<ReferralListFragment> get() = ReferralListFragment::class.java

    override fun createFragment(): ReferralInfoDialog = ReferralInfoDialog.newInstance(referral)

}
