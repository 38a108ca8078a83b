package jobs

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.receiver.gcash.MeldeTecFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.hints
import jobs.TransferSteps.field
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A transfer to a GCash wallet in the Philippines: the calculator's countries, the sender named, the receiver's number and names, saved, paid by card; the next transfer offers the saved wallet. */
@RunWith(AppTestRunner::class)
class GCashTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun transfersToAGCashWallet() {
        val (a, w) = TransferSteps.toReceiverForm("15168000041", "gcash1@mail.example", "PHP", "C2c account type to gcash", "500", "492.61") { activity, selector -> TransferSteps.pickCountry(activity, selector, "Philippines", 7) } // gcash listed first
        waitFor(a) { top(it) is MeldeTecFragment }
        mapOf(R.id.lif_gcash_account_number to "9171234567", R.id.lif_gcash_first_name to "Maria", R.id.lif_gcash_last_name to "Santos").forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) } }
        assertEquals("Payment account phone number", a.v<View>(R.id.lif_gcash_account_number).hints().joinToString()) // the number's field shows its label
        Steps.drag(a, top(a).requireView().v(R.id.dc_details_gcash), 400); assertTrue(top(a).requireView().v<SwipeRefreshLayout>(R.id.srl_receiver_gcash).isRefreshing) // the form pulled down refreshes
        a.v<View>(R.id.cb_gcash_save_token).performClick() // save this receiver
        waitFor(a) { it.v<View>(R.id.bp_gcash_proceed_button).isEnabled }
        a.v<View>(R.id.bp_gcash_proceed_button).performClick()
        TransferSteps.payByCardOnMethods(a)
        val op = w.operations.last()
        val to = op["to"].asJsonObject
        assertEquals(listOf("PAID", "GCASH", "9171234567", "Maria Santos", "492.61", "PHP"), listOf(op["state"].asJsonObject["code"].asString,
            to["typedAccount"].asJsonObject["type"].asString, to["typedAccount"].asJsonObject["number"].asString, to["account"].asJsonObject["name"].asString,
            op["toSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["currency"].asString))
        TransferSteps.offeredAgain(a, "C2c account type to gcash", "500", "492.61", "Maria Santos", "9171234567") // the saved GCash wallet offered
    }
}
