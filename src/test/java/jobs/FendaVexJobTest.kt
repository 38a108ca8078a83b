package jobs

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.BackendServer
import backend.Wallet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import com.zallavo.presentation.fragments.paymentresultv2.fendavex.FendaVexDialog
import com.zallavo.presentation.fragments.paymentresultv2.fendavex.FendaVexThanksDialog
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** A payout still waiting in its details offers "connect with us" (FendaVex): the comment typed is sent and thanked for. */
@RunWith(AppTestRunner::class)
class FendaVexJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** A call of the app's backend API with the wallet's own token, made outside this app (the identification, a card top-up, a card payout), as Steps.api makes it. */
    private fun api(w: Wallet, path: String, body: String, base: String = BackendServer.TERMINAL_V2) = Steps.api(w, base, path, body)
    private fun pay(w: Wallet, from: String, to: String, amount: String) =
        api(w, "android/payments", """{"precalcId":"${api(w, "android/precalcs", """{"amount":"$amount","currency":"EUR","from":"$from","to":"$to","account":"4111111111111111"}""").asJsonObject["id"].asString}"}""")
    private fun lay(v: View) = v.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun aWaitingPayoutTakesAComment() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15150180002", "fenda@mail.example")
        api(w, "wallets/${w.id}/identificationRequests", """{"identificationType":"SIMPLE_IDENT"}""", BackendServer.REST_V1) // what the identification screens send
        pay(w, "CARD", "WALLET", "300"); pay(w, "WALLET", "CARD", "50") // the payout (50 + the card fee) waits for its SMS code
        Steps.toDashboard(a); Steps.identify(a, w, "15150180002") // signed in again, the app loads the wallet as the backend now holds it
        assertEquals("CONFIRMATION_REQUIRED", w.operations.last().getAsJsonObject("state").get("code").asString)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val history = { top(a).requireView().findViewById<RecyclerView>(R.id.vHistory) }
        val row = { history()?.let { h -> (0 until h.childCount).map { h.getChildAt(it) }.firstOrNull { r -> r.texts().any { it.text == "–€50.75" } } } }
        waitFor(a) { row() != null }
        row()!!.performClick()
        waitFor(a) { top(it) is OperationDetailsFragment && lay(top(it).requireView()).findViewById<View>(R.id.vStatusFendaVexButton)?.isShown == true }
        a.v<View>(R.id.vStatusFendaVexButton).performClick()
        waitFor(a) { it.supportFragmentManager.all().any { f -> f is FendaVexDialog } }
        val dialog = (a.supportFragmentManager.all().single { it is FendaVexDialog } as FendaVexDialog).dialog!!.window!!.decorView
        assertFalse(dialog.v<View>(R.id.vFendaVexDialogButton).isEnabled) // nothing typed, nothing to send
        dialog.v<View>(R.id.vFendaVexDialogEditText).v<EditText>(R.id.vInputFieldEditText).setText("x".repeat(1001))
        waitFor(a) { dialog.texts().any { it.text == "Max letters error: 1000" } } // the limit named, not its placeholder
        assertFalse(dialog.v<View>(R.id.vFendaVexDialogButton).isEnabled)
        dialog.v<View>(R.id.vFendaVexDialogEditText).v<EditText>(R.id.vInputFieldEditText).setText("Where is my money?")
        waitFor(a) { dialog.v<View>(R.id.vFendaVexDialogButton).isEnabled }
        dialog.v<View>(R.id.vFendaVexDialogButton).performClick()
        waitFor(a) { it.supportFragmentManager.all().any { f -> f is FendaVexThanksDialog } }
    }
}
