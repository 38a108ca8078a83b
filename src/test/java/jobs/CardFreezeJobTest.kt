package jobs

import android.view.View
import android.widget.TextView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** Card freeze: the cards tab's freeze action freezes the card in the backend; its details then show it unavailable (frozen, with its balance); unfrozen from the tab, it is issued again and its details show its face. */
@RunWith(AppTestRunner::class)
class CardFreezeJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aCardIsFrozenAndUnfrozen() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15172700027", "card.freeze@mail.example")
        val card = Steps.issuedPlasticCard(a, w, "15172700027", "7.25", "IDA FROST", "10/29")
        val freeze = { f: androidx.fragment.app.FragmentActivity -> f.v<TextView>(R.id.vFreezeText).text.toString() }
        assertEquals("Accounts action freeze", freeze(a))
        Steps.tap(a, R.id.vFreeze); waitFor(a) { card.status == "FROZEN" && freeze(it) == "Accounts action unfreeze" && it.v<View>(R.id.vFreezeContainer).isShown } // the backend's card is frozen, and the tab shows it, with its unfreeze action
        a.v<View>(R.id.vDetails).performClick(); waitFor(a) { top(it) is CardDetailsFragment && it.findViewById<View>(R.id.vCardStatus)?.isShown == true }
        assertEquals(listOf("Card details status frozen", "Card details status frozen description"),
            listOf(a.v<TextView>(R.id.vCardStatus).text.toString(), a.v<TextView>(R.id.vCardStatusDescription).text.toString()))
        val balance = a.v<TextView>(R.id.vCardBalance) // balances not hidden in the profile: shown, with no show/hide control
        assertEquals(listOf("€7.25", true, false), listOf(balance.text.toString(), balance.isShown, a.v<View>(R.id.vShowBalance).isShown))
        a.onBackPressedDispatcher.onBackPressed(); waitFor(a) { top(it) is DashboardFragment && freeze(it) == "Accounts action unfreeze" }
        Steps.tap(a, R.id.vFreeze); waitFor(a) { card.status == "ISSUED" && freeze(it) == "Accounts action freeze" } // unfrozen: issued again
        a.v<View>(R.id.vDetails).performClick(); waitFor(a) { top(it) is CardDetailsFragment }; idle(1000)
        assertNull(a.findViewById<View>(R.id.vCardStatus)) // no longer the unavailable card
    }
}
