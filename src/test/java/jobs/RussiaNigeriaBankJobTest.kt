package jobs

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.Wallet
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.click
import jobs.TransferSteps.dialog
import jobs.TransferSteps.field
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** Transfers to bank accounts by the wbank form in Russia (the BIC typed, a 20-digit account whose control key holds with it, names in Cyrillic with the middle name) and in Nigeria (the bank chosen from its list, a NUBAN whose check digit holds with the bank's code): a malformed account refused with the form's message, a good one paid by card. */
@RunWith(AppTestRunner::class)
class RussiaNigeriaBankJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** The window of the form's own sheet (routing types, banks) that shows, laid out; null while none shows. */
    private fun sheet(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        ?.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }

    /** The field of [id] focused, its sheet (its focus opens one) picking [choice]; the focus then on the account number, any sheet the still focused field reopened closed. */
    private fun pick(a: FragmentActivity, id: Int, choice: String) {
        field(a, id).requestFocus()
        waitFor(a) { sheet()?.texts()?.any { t -> t.text == choice } == true }
        sheet()!!.texts().first { it.text == choice }.click()
        field(a, R.id.vWbankInputAccountNumber).requestFocus()
        waitFor(a) { ShadowDialog.getLatestDialog()?.cancel(); sheet() == null }
    }

    /** The account number typed, left for the first name: the field's message; then [good] typed: no message. */
    private fun refusedThenGood(a: FragmentActivity, bad: String, message: String, good: String) {
        fun shownMessages() = a.v<View>(R.id.vWbankInputAccountNumber).texts().filter { it.isShown }.map { it.text.toString() }
        field(a, R.id.vWbankInputAccountNumber).apply { requestFocus(); setText(bad) }
        field(a, R.id.vWbankInputFirstName).requestFocus() // the account left: the form's own check
        waitFor(a) { message in shownMessages() }
        assertFalse(a.v<View>(R.id.vWbankInputProceedButton).isEnabled)
        field(a, R.id.vWbankInputAccountNumber).setText(good)
        waitFor(a) { message !in shownMessages() }
    }

    /** Proceeds, paid by a new card; the operation's state, typed account (type, number, routing type and number, bank) and amount received. */
    private fun paid(a: FragmentActivity, w: Wallet): List<String> {
        waitFor(a) { it.v<View>(R.id.vWbankInputProceedButton).isEnabled }
        a.v<View>(R.id.vWbankInputProceedButton).performClick()
        TransferSteps.payByCardOnMethods(a)
        val op = w.operations.last()
        val typed = op["to"].asJsonObject["typedAccount"].asJsonObject
        return listOf(op["state"].asJsonObject["code"].asString) + listOf("type", "number", "routingType", "routingNumber", "bankName").map { typed[it].asString } +
            listOf(op["toSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["currency"].asString)
    }

    @Test
    fun transfersToARussianBankAccountByBic() {
        val (a, w) = TransferSteps.toCalculator("15261000001", "rubank1@mail.example")
        TransferSteps.pickCountries(a, "USD") { selector ->
            if (selector == R.id.vSelectSenderCountry) TransferSteps.pickCountry(a, selector, "United States", 5) else TransferSteps.pickCountry(a, selector, "Russia", 10)
            waitFor(a) { dialog(it) == null }
        }
        TransferSteps.methodListed(a, "C2c account type to wbank")
        TransferSteps.typeAmount(a, "100", "98.52")
        val methods = a.v<RecyclerView>(R.id.vReceiveMethods)
        fun wbankSelected() = (0 until methods.childCount).map { methods.getChildAt(it) }.any { it.isSelected && it.texts().any { t -> t.text == "C2c account type to wbank" } }
        repeat(8) { if (!wbankSelected()) Steps.swipeLeft(methods); Steps.idle() } // the card listed first: swiped on to the bank account
        assertTrue(wbankSelected())
        TransferSteps.nameSender(a)
        waitFor(a) { top(it) is ReceiverWbankFragment && it.v<View>(R.id.vWbankInputTransitNumber).isShown }
        pick(a, R.id.vWbankInputTransitNumber, "BIC") // the BIC names its bank: no list, the field takes it
        field(a, R.id.vWbankInputTransitNumber).setText("044525225")
        mapOf(R.id.vWbankInputBank to "Sberbank", R.id.vWbankInputFirstName to "Иван", R.id.vWbankInputLastName to "Петров", R.id.vWbankInputMiddleName to "Сергеевич")
            .forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) } }
        refusedThenGood(a, "40817810000000012345", "Wbank incorrect data", "40817810700000012345") // its control key (ninth digit) wrong for the BIC
        assertEquals(listOf("PAID", "WBANK", "40817810700000012345", "BIC", "044525225", "Sberbank", "98.52", "USD"), paid(a, w))
    }

    @Test
    fun transfersToANigerianBankAccountByBankCode() {
        val (a, w) = TransferSteps.toReceiverForm("15261000002", "ngbank1@mail.example", "NGN", "C2c account type to wbank", "500", "492.61") { activity, selector ->
            TransferSteps.pickCountry(activity, selector, "Nigeria", 11)
            waitFor(activity) { dialog(it) == null }
        }
        waitFor(a) { top(it) is ReceiverWbankFragment && it.v<View>(R.id.vWbankInputTransitNumber).isShown }
        pick(a, R.id.vWbankInputTransitNumber, "BANK CODE") // the banks of the routing type listed: the routing field gone
        waitFor(a) { !it.v<View>(R.id.vWbankInputTransitNumber).isShown }
        pick(a, R.id.vWbankInputBank, "Access Bank") // the first listed; its one routing number, its code, taken
        mapOf(R.id.vWbankInputFirstName to "Chinedu", R.id.vWbankInputLastName to "Okafor").forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) } }
        refusedThenGood(a, "0123456780", "Wbank incorrect data", "0123456784") // its check digit wrong for the bank's code
        Steps.drag(a, a.v(R.id.vWbankScroll), 400); assertTrue(a.v<SwipeRefreshLayout>(R.id.vWbankSwipeToRefresh).isRefreshing) // the form (a bank chosen) pulled down from its top: the refresh starts
        assertEquals(listOf("PAID", "WBANK", "0123456784", "BANK CODE", "044", "Access Bank", "492.61", "NGN"), paid(a, w))
    }
}
