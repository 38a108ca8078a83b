package jobs

import android.view.View
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.ui.widget.SwitchButton
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** Hidden balances: switched on in the profile's preferences, a card's details show its balance only by their show control, and their hide control hides it again. */
@RunWith(AppTestRunner::class)
class HiddenBalanceJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aHiddenBalanceIsShownAndHiddenAgainInTheCardsDetails() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15242000021", "hidden.balance@mail.example")
        Steps.issuedPlasticCard(a, w, "15242000021", "7.25", "IDA HAHN", "10/29")
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category preferences")
        val switch = Steps.item(a, R.id.vProfileSubItems, "Profile preferences hide balances name").v<SwitchButton>(R.id.vProfileSubSwitch)
        switch.performClick(); waitFor(a) { switch.isChecked }
        repeat(2) { a.onBackPressedDispatcher.onBackPressed(); Steps.idle(1000) } // the preferences, the profile
        waitFor(a) { top(it) is DashboardFragment }
        a.v<View>(R.id.vDetails).performClick()
        val balance = { "€7.25" in Steps.shown(a.window.decorView) }
        waitFor(a) { top(it) is CardDetailsFragment && it.findViewById<View>(R.id.vShowBalance)?.isShown == true }
        assertFalse(balance())
        a.v<View>(R.id.vShowBalance).performClick(); waitFor(a) { balance() && it.v<View>(R.id.vHideBalance).isShown }
        a.v<View>(R.id.vHideBalance).performClick(); waitFor(a) { !balance() && it.v<View>(R.id.vShowBalance).isShown }
    }
}
