package jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.BackendServer
import backend.Ledger
import com.google.gson.JsonObject
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import com.zallavo.presentation.fragments.paymentresultv2.receipt.ReceiptFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.v
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** History: an exchange made through the app is listed in the dashboard's history with its amount; its details and receipt come from the backend; the receipt, shared, is saved as the backend's PDF and offered to send. A transfer received shows its sender on the receipt. */
@RunWith(AppTestRunner::class)
class HistoryJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun historyListsAnExchangeWithItsDetailsAndReceipt() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15170000001", "hist1@mail.example")
        Ledger.credit(w, "EUR", BigDecimal("100")) // as in ExchangeJobTest
        Steps.toDashboard(a); Steps.identify(a, w, "15170000001")
        Steps.exchange(a, "40")
        val op = w.operations.single { it.get("type").asString == "EXCHANGE" } // the backend's record of it
        val got = op.getAsJsonObject("toSum").get("amount").asString
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(op.get("datetime").asString)!!
        Steps.waitFor(a) { Steps.top(it) is DashboardFragment } // Done leads back to the dashboard
        Steps.top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val history = { Steps.top(a).requireView().findViewById<RecyclerView>(R.id.vHistory) }
        Steps.waitFor(a) { history()?.texts()?.any { it.text == "–€40.00" } == true }
        val row = history()!!.let { h -> (0 until h.childCount).map { h.getChildAt(it) }.single { r -> r.texts().any { it.text == "–€40.00" } } }
        assertTrue(row.texts().map { it.text.toString() }.toString(), row.texts().any { it.text == "+$$got" })
        row.performClick() // its details
        Steps.waitFor(a) { Steps.top(it) is OperationDetailsFragment && shown(it).contains(op.get("transactionNumber").asString) }
        val details = shown(a)
        listOf("€40.00", "$$got", SimpleDateFormat("d MMMM yyyy, HH:mm", Locale.getDefault()).format(time)).forEach { assertTrue(details.toString(), it in details) }
        Steps.rows(screen(a).v(R.id.vOperationDetails)).firstNotNullOf { it.findViewById<View>(R.id.vReportAnIssue) }.performClick() // the receipt, the list's last row
        Steps.waitFor(a) { Steps.top(it) is ReceiptFragment && "40.00 EUR" in shown(it) }
        val receipt = receipt(a)
        listOf("$got USD", SimpleDateFormat("d MMMM yyyy H:mm z", Locale.getDefault()).format(time), op.getAsJsonObject("from").getAsJsonObject("account").get("number").asString)
            .forEach { assertTrue(receipt.toString(), it in receipt) }
        screen(a).v<View>(R.id.vToolbarAdditionalIcon).performClick() // its share: the receipt saved as a PDF (the backend's) and offered to send
        Steps.waitFor(a) { ShadowToast.getTextOfLatestToast() == "File has been saved" }
        val send = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        assertTrue(String(a.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.readBytes()).let { it.startsWith("%PDF") && "Receipt No. ${op.get("transactionNumber").asString}" in it })
    }

    /** A transfer another wallet sent to this one, listed in the history: its receipt's sender phone row shows the sender's number, not this wallet's. */
    @Test
    fun theReceiptOfATransferReceivedShowsTheSendersPhone() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15170000002", "hist2@mail.example")
        val sender = BackendServer.state.createWallet("+4915170000003", "hist3@mail.example", "Secret#2024").apply { // a wallet made outside this app, the sender
            registrationConfirmed = true; profile = JsonObject().apply { addProperty("firstName", "Rita"); addProperty("lastName", "Rot") }
        }
        Ledger.credit(w, "EUR", BigDecimal("10"))
        val op = Ledger.operation(w, "P2P_IN", "IN", Ledger.walletSide(sender), Ledger.walletSide(w), Ledger.sum(BigDecimal.TEN, "EUR"), Ledger.sum(BigDecimal.TEN, "EUR"), Ledger.sum(BigDecimal.ZERO, "EUR"), Ledger.state("PAID"))
        Steps.toDashboard(a); Steps.identify(a, w, "15170000002")
        Steps.top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val history = { Steps.top(a).requireView().findViewById<RecyclerView>(R.id.vHistory) }
        Steps.waitFor(a) { history()?.texts()?.any { it.text == "+€10.00" } == true }
        Steps.click(history()!!, "+€10.00") // its details
        Steps.waitFor(a) { Steps.top(it) is OperationDetailsFragment && shown(it).contains(op.get("transactionNumber").asString) }
        Steps.rows(screen(a).v(R.id.vOperationDetails)).firstNotNullOf { it.findViewById<View>(R.id.vReportAnIssue) }.performClick() // the receipt, the list's last row
        Steps.waitFor(a) { Steps.top(it) is ReceiptFragment && "10.00 EUR" in shown(it) }
        val receipt = receipt(a)
        assertEquals(sender.id, receipt[receipt.indexOf("Phone check number hint") + 1]) // the row's value under its label
    }

    /** The receipt's rows, scrolled through under the header. */
    private fun receipt(a: FragmentActivity): List<String> {
        val list = screen(a).v<RecyclerView>(R.id.vReceipt)
        return (0 until list.adapter!!.itemCount).flatMap { p ->
            list.scrollToPosition(p); list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY)); list.layout(list.left, list.top, list.right, list.bottom)
            shown(a)
        }
    }

    private fun screen(a: FragmentActivity) = Steps.top(a).requireView()
    private fun shown(a: FragmentActivity) = screen(a).texts().map { it.text.toString() }
}
