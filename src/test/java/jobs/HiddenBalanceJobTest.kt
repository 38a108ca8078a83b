package jobs

import android.view.View
import apptest.AppTestRunner
import androidx.fragment.app.FragmentActivity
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

/** Hidden balances: switched on in the profile's preferences, a card's details and the euro account show their balance only by their show control, and their hide control hides it again. */
@RunWith(AppTestRunner::class)
class HiddenBalanceJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aHiddenBalanceIsShownAndHiddenAgainInTheCardsDetailsAndTheEuroAccount() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15310000001", "hidden.balance@mail.example")
        Steps.issuedPlasticCard(a, w, "15310000001", "7.25", "IDA HAHN", "10/29")
        Steps.tap(a, R.id.transfers); Steps.tap(a, R.id.vProfileView) // the profile, from the transfers tab's header
        Steps.profileCategory(a, "Profile category preferences")
        val switch = Steps.item(a, R.id.vProfileSubItems, "Profile preferences hide balances name").v<SwitchButton>(R.id.vProfileSubSwitch)
        switch.performClick(); waitFor(a) { switch.isChecked }
        repeat(2) { a.onBackPressedDispatcher.onBackPressed(); Steps.idle(1000) } // the preferences, the profile
        waitFor(a) { top(it) is DashboardFragment }
        Steps.cardsTab(a) // still there once the profile has loaded the full wallet
        a.v<View>(R.id.vDetails).performClick()
        waitFor(a) { top(it) is CardDetailsFragment }
        showAndHide(a)
        a.onBackPressedDispatcher.onBackPressed(); waitFor(a) { top(it) is DashboardFragment }
        Steps.euroAccount(a, "Account selector hidden list show") // its row hides the balance too
        showAndHide(a)
    }

    /** The top screen hides the €7.25 behind its "Show balance button"; that shows it, the hide control hides it again. */
    private fun showAndHide(a: FragmentActivity) {
        val balance = { "€7.25" in Steps.shown(a) }
        val shown = { id: Int -> top(a).requireView().findViewById<View>(id)?.isShown == true }
        waitFor(a) { shown(R.id.vShowBalance) }
        assertTrue("Show balance button" in Steps.shown(a)); assertFalse(balance())
        top(a).requireView().v<View>(R.id.vShowBalance).performClick(); waitFor(a) { balance() && shown(R.id.vHideBalance) }
        top(a).requireView().v<View>(R.id.vHideBalance).performClick(); waitFor(a) { !balance() && shown(R.id.vShowBalance) }
    }
}
