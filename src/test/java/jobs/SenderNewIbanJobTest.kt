package jobs

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.click
import jobs.Steps.shown
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import ui.pickersheet.BankSelectionDialog

/** A transfer to a bank account paid from a bank account of the sender's that none kept: the confirm screen shows its own IBAN form, the IBAN typed with its holder and bank, paid from it, and not kept as the sender's while the save box is left unticked. */
@RunWith(AppTestRunner::class)
class SenderNewIbanJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun paysFromAnIbanTypedOnTheConfirmScreen() {
        // What an earlier transfer left: an identified sender with a name and the IBAN paid to, kept; no IBAN of the sender's own
        val (a, w) = TransferSteps.toCalculator("15213000001", "sendernewiban1@mail.example") { TransferSteps.afterFirstTransfer(it) }
        TransferSteps.toBankAccount(a, "50", "49.26")
        TransferSteps.toPayFromIban(a)
        // No IBAN of the sender's kept: the confirm screen's sender part is the IBAN form itself, with the sender's own name
        waitFor(a) { top(it) is ConfirmTransferFragment && it.findViewById<View>(R.id.vSenderInputIban)?.isShown == true }
        val input = a.v<View>(R.id.vSenderInputIban)
        fun field(id: Int) = input.v<View>(id).v<EditText>(R.id.vInputFieldEditText)
        waitFor(a) { listOf(R.id.vIbanInputFirstName, R.id.vIbanInputLastName).map { field(it).text.toString() } == listOf("Sara", "Klein") }
        assertFalse(shown(a).contains("C2c receiver new iban")) // no list of kept IBANs
        field(R.id.vIbanInputAccountNumber).apply { requestFocus(); setText("DE75512108001245126199") }
        field(R.id.vIbanInputBank).performClick() // the bank paid from, out of the backend's list for Germany
        val banks = { ShadowDialog.getShownDialogs().filterIsInstance<BankSelectionDialog>().last().window!!.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) } }
        waitFor(a) { ShadowDialog.getShownDialogs().any { it is BankSelectionDialog } && shown(banks()).contains("Commerzbank") } // the sheet of banks, searched
        banks().v<EditText>(R.id.vInputFieldEditText).apply { requestFocus(); setText("kredit") }
        waitFor(a) { shown(banks()).contains("Deutsche Kreditbank") }
        click(banks(), "Deutsche Kreditbank")
        waitFor(a) { field(R.id.vIbanInputBank).text.toString() == "Deutsche Kreditbank" }
        val save = input.v<CompoundButton>(R.id.vIbanInputSaveIban)
        assertFalse(save.isChecked) // not kept unless asked
        val proceed = input.v<View>(R.id.vIbanInputProceedButton)
        waitFor(a) { proceed.isEnabled }
        proceed.performClick() // pays from the typed IBAN
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        assertEquals(listOf("C2C_OUT", "PAID", "SEPA", "DE75512108001245126199", "Sara Klein", "DE89370400440532013000", "50.00", "50.00"), listOf(op["type"].asString, op["state"].asJsonObject["code"].asString,
            op["from"].asJsonObject["provider"].asJsonObject["id"].asString, op["from"].asJsonObject["account"].asJsonObject["number"].asString, op["from"].asJsonObject["account"].asJsonObject["name"].asString,
            op["to"].asJsonObject["account"].asJsonObject["number"].asString, op["fromSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["amount"].asString)) // paid from the typed IBAN, no fee
        assertTrue(w.savedAccounts.getValue("bank").none { it["owner"].asString == "SENDER" }) // not kept: the save box was left unticked
    }
}
