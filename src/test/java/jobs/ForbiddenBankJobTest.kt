package jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverCardFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.shown
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.dialog
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A card-to-card transfer to Russia, to a card of a bank the service refuses: the forbidden-bank notice, whose instructions open the article; cancelled, it is not shown again, the card is only refused. */
@RunWith(AppTestRunner::class)
class ForbiddenBankJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }
    @After fun forget() = BackendServer.state.forbiddenBins.clear() // the tests after know no refused bank, also when this one fails midway

    /** On the receiver's card form: the receiver's names, then the refused bank's card typed in its field. */
    private fun refusedCard(a: FragmentActivity) {
        waitFor(a) { top(it) is ReceiverCardFragment && it.findViewById<View>(R.id.vReceiverInputCard)?.isShown == true }
        mapOf(R.id.vReceiverInputName to "Oleg", R.id.vReceiverInputLastName to "Sokolov").forEach { (id, t) -> type(a, id, t) }
        a.v<View>(R.id.vReceiverInputCard).v<EditText>(R.id.vInputFieldEditText).apply { requestFocus(); setText("4276001234567896") }
    }

    /** The notice with its texts, once the card is checked. */
    private fun notice(a: FragmentActivity): View {
        waitFor(a) { dialog(it)?.let { d -> shown(d) }?.contains("Forbidden bank title") == true }
        assertEquals(listOf("Forbidden bank cancel", "Forbidden bank description general", "Forbidden bank instructions", "Forbidden bank title"), shown(dialog(a)!!).sorted())
        return dialog(a)!!
    }

    /** Back to the calculator, and on to the receiver's card form again. */
    private fun again(a: FragmentActivity) {
        a.onBackPressedDispatcher.onBackPressed()
        waitFor(a) { it.findViewById<View>(R.id.vActionButton)?.run { isShown && isEnabled && isClickable } == true } // enabled and not spinning (a loading button is not clickable)
        a.v<View>(R.id.vActionButton).performClick()
        refusedCard(a)
    }

    @Test
    fun aRefusedBanksCardShowsTheNoticeUntilCancelled() {
        BackendServer.state.forbiddenBins.add("427600") // a bank the service refuses (no screen of the app keeps that list)
        val (a, _) = TransferSteps.toReceiverForm("15221000001", "forbid1@mail.example", "USD", "C2c account type to card", "100", "98.52") { activity, selector ->
            if (selector == R.id.vSelectSenderCountry) TransferSteps.pickCountry(activity, selector, "United States", 5) else TransferSteps.pickCountry(activity, selector, "Russia", 10)
            waitFor(activity) { dialog(it) == null } // the sheet closed
        }
        refusedCard(a)
        notice(a).v<View>(R.id.vForbiddenBankGoToInstructions).performClick() // the article opens, the notice closes
        waitFor(a) { dialog(it) == null }
        val article = generateSequence { shadowOf(a).nextStartedActivity }.first()
        assertEquals(Intent.ACTION_VIEW to "https://www.transfers.example/articles/money-transfers-to-russia-update", article.action to article.dataString)
        assertFalse(a.v<View>(R.id.vReceiverCardInput).isShown) // the card refused: its form is gone
        again(a) // read, not cancelled: the notice again
        notice(a).v<View>(R.id.vForbiddenBankCancel).performClick()
        waitFor(a) { dialog(it) == null && top(it) is ReceiverCardFragment }
        again(a) // cancelled once: the card only refused, no notice any more
        waitFor(a) { !it.v<View>(R.id.vReceiverCardInput).isShown }; idle()
        assertNull(dialog(a))
        Steps.drag(a, top(a).requireView().v(R.id.vReceiverScroll), 400); assertTrue(top(a).requireView().v<SwipeRefreshLayout>(R.id.vReceiverCardSwipeToRefresh).isRefreshing) // the refused card's screen pulled down refreshes
    }
}
