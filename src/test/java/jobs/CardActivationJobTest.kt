package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.BackendServer
import backend.Card
import com.zallavo.presentation.fragments.braneno.BraneNoFragment
import com.zallavo.presentation.fragments.cardactivation.CardActivationFragment
import com.zallavo.presentation.fragments.cardactivationsuccess.CardActivationSuccessFragment
import com.zallavo.presentation.fragments.cards.CardsFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.miromex.MiroMexFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Card activation: a plastic card on its way (DELIVERY) is activated from the cards tab with the code that comes with it (BraneNo); a wrong code is refused, the right one makes the card ISSUED and the success screen leads to the phone-payment instructions (MiroMex), whose buttons open the wallet app's store page and close to the dashboard. */
@RunWith(AppTestRunner::class)
class CardActivationJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aPlasticCardIsActivatedWithItsCode() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15165000001", "card.act@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // as identification would leave it: only an identified wallet has the cards tab
        val card = Card(backend.Ledger.id(), "plastic-eur", "PLASTIC_CARD", "EUR", "ANNA BERG", "4000001234567899", "12/29")
        w.cards.add(card) // what ordering it (CardsJobTest) leaves: a plastic card in delivery
        Steps.toDashboard(a); Steps.identify(a, w, "15165000001"); Steps.cardsTab(a)
        waitFor(a) { tab(it).findViewById<View>(R.id.vNextButton)?.isShown == true } // the card's delivery, with its activation
        tab(a).v<View>(R.id.vNextButton).performClick()
        waitFor(a) { top(it) is CardActivationFragment }
        assertFalse(a.v<View>(R.id.vEnterCode).isEnabled) // both checks first
        Steps.tap(a, R.id.vUndamagedPackageCheck) // the checks, shown below the card (the screen scrolls)
        Steps.tap(a, R.id.vInfoMatchesCheck); idle()
        assertTrue(a.v<CheckBox>(R.id.vUndamagedPackageCheck).isChecked && a.v<View>(R.id.vEnterCode).isEnabled)
        Steps.tap(a, R.id.vEnterCode); waitFor(a) { top(it) is BraneNoFragment }
        val wrong = card.activationCode.map { ((it - '0' + 1) % 10).toString() }.joinToString("")
        keys(a, wrong); Steps.tap(a, R.id.vActivate)
        waitFor(a) { ShadowToast.getTextOfLatestToast() == "Wrong activation code" } // the backend's refusal
        assertEquals("DELIVERY", card.status)
        repeat(6) { ((a.v<ViewGroup>(R.id.vKeyboard).getChildAt(3) as ViewGroup).getChildAt(2) as ViewGroup).getChildAt(0).performClick(); idle(100) } // the delete key
        keys(a, card.activationCode); a.v<View>(R.id.vActivate).performClick()
        waitFor(a) { top(it) is CardActivationSuccessFragment }
        assertEquals("ISSUED", card.status)
        assertEquals("Card activation success title ∙∙ ${card.pan.takeLast(4)}", a.v<android.widget.TextView>(R.id.vTitle).text.toString())
        Steps.tap(a, R.id.vGPay); waitFor(a) { top(it) is MiroMexFragment }
        Steps.tap(a, R.id.vOpenMarket) // the wallet app's store page
        waitFor(a) { generateSequence { shadowOf(a).nextStartedActivity }.any { it.data?.toString() == "market://details?id=com.google.android.apps.walletnfcrel" } }
        Steps.tap(a, R.id.vClose); waitFor(a) { top(it) is DashboardFragment } // close: back to the dashboard
    }

    private fun keys(a: FragmentActivity, code: String) =
        code.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick(); idle(100) }
    private fun tab(a: FragmentActivity) = top(a).childFragmentManager.fragments.filterIsInstance<CardsFragment>().single().requireView()
}
