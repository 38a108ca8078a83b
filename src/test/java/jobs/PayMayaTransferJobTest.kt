/*
 * Drives one PayMaya transfer through the shared Steps and TransferSteps helpers, then checks what
 * the backend recorded. The activity a carries every UI step and the wallet w is only read at the
 * end, so the payment's outcome is judged on the backend's record rather than on the screen. Each
 * step waits for the screen the next one needs, so the calls must stay in this order.
 */
package jobs

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.receiver.paymaya.ReceiverPayMayaFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.hints
import jobs.TransferSteps.field
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A transfer to a PayMaya wallet in the Philippines: the calculator's countries and method (swiped to PayMaya), the sender named, the receiver's number and names, paid by card. */
@RunWith(AppTestRunner::class)
class PayMayaTransferJobTest {
    /**
     * The backend starts once for the class, before any test reaches it through the app.
     */
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun transfersToAPayMayaWallet() {
        val (a, w) = TransferSteps.toCalculator("15168000051", "paymaya1@mail.example")
        TransferSteps.pickCountries(a, "PHP") { selector -> TransferSteps.pickCountry(a, selector, "Philippines", 7) }
        TransferSteps.methodListed(a, "C2c account type to gcash") // listed first
        // One swipe moves the carousel one step from the first-listed method, so PayMaya has to
        // stay second in the list.
        Steps.swipeToNextMethod(a.v(R.id.vReceiveMethods)) // to PayMaya
        // The second value is the amount the receiver gets, and the final assertion expects the
        // same figure as the operation's toSum.
        TransferSteps.typeAmount(a, "500", "492.61")
        TransferSteps.nameSender(a)
        waitFor(a) { top(it) is ReceiverPayMayaFragment }
        // Each field is focused before its text is set, as a user's typing would do.
        mapOf(R.id.lif_paymaya_account_number to "9181234567", R.id.lif_paymaya_first_name to "Jose", R.id.lif_paymaya_last_name to "Reyes").forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) } }
        assertEquals("Payment account phone number", a.v<View>(R.id.lif_paymaya_account_number).hints().joinToString()) // the number's field shows its label
        // The check runs straight after the 400-pixel drag, with no idling in between.
        Steps.drag(a, top(a).requireView().v(R.id.dc_details_pyamaya), 400); assertTrue(top(a).requireView().v<SwipeRefreshLayout>(R.id.srl_receiver_pyamaya).isRefreshing) // the form pulled down refreshes
        waitFor(a) { it.v<View>(R.id.bp_paymaya_proceed_button).isEnabled }
        a.v<View>(R.id.bp_paymaya_proceed_button).performClick()
        TransferSteps.payByCardOnMethods(a)
        // The payment's record is taken to be the wallet's last operation.
        val op = w.operations.last()
        val to = op["to"].asJsonObject
        // All six values are compared as one list, so a failure shows every mismatch at once; the
        // receiver's name is expected as first and last name joined.
        assertEquals(listOf("PAID", "PAYMAYA", "9181234567", "Jose Reyes", "492.61", "PHP"), listOf(op["state"].asJsonObject["code"].asString,
            to["typedAccount"].asJsonObject["type"].asString, to["typedAccount"].asJsonObject["number"].asString, to["account"].asJsonObject["name"].asString,
            op["toSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["currency"].asString))
    }
}
