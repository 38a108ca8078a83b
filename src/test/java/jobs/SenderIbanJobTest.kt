package jobs

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.google.gson.JsonParser
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.sender.SenderIbanFragment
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

/** A transfer to a bank account paid from the sender's own bank account: the IBAN way on the ways to pay, the confirm screen's new-IBAN button opens the sender IBAN screen, the IBAN typed and its bank chosen from the backend's list, the save box ticked, paid from it and kept as the sender's with that bank. */
@RunWith(AppTestRunner::class)
class SenderIbanJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun paysFromANewSenderIban() {
        // What earlier transfers left: an identified sender with a name, the IBAN paid to and the sender's own IBAN paid from, kept
        val (a, w) = TransferSteps.toCalculator("15208000001", "senderiban1@mail.example") { TransferSteps.afterFirstTransfer(it)
            it.savedAccounts.getValue("bank").add(JsonParser.parseString("""{"id":"iban2","number":"DE75512108001245126199","type":"IBAN","fullName":{"firstName":"Sara","lastName":"Klein"},"owner":"SENDER","bankId":null}""").asJsonObject) }
        TransferSteps.toBankAccount(a, "50", "49.26")
        TransferSteps.toPayFromIban(a)
        waitFor(a) { top(it) is ConfirmTransferFragment && shown(it).containsAll(listOf("Sara Klein", "C2c receiver new iban")) } // the sender's kept IBAN, and a new one
        click(top(a).requireView(), "C2c receiver new iban")
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is SenderIbanFragment && f.dialog != null } }
        val sheet = (top(a).childFragmentManager.fragments.single { it is SenderIbanFragment } as DialogFragment).dialog!!.window!!.decorView
        val input = sheet.v<View>(R.id.vSenderIbanInput)
        waitFor(a) { input.isShown } // the form, as a user sees it
        fun field(id: Int) = input.v<View>(id).v<EditText>(R.id.vInputFieldEditText)
        waitFor(a) { listOf(R.id.vIbanInputFirstName, R.id.vIbanInputLastName).map { field(it).text.toString() } == listOf("Sara", "Klein") } // the sender's own name, once the form's state is in (as SenderNewIbanJobTest waits)
        field(R.id.vIbanInputAccountNumber).apply { requestFocus(); setText("DE02120300000000202051") }
        field(R.id.vIbanInputBank).performClick() // the bank paid from, out of the backend's list for Germany
        val banks = { ShadowDialog.getShownDialogs().filterIsInstance<BankSelectionDialog>().last().window!!.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) } }
        waitFor(a) { shown(banks()).contains("Commerzbank") } // the sheet of banks, searched
        banks().v<EditText>(R.id.vInputFieldEditText).apply { requestFocus(); setText("kredit") }
        waitFor(a) { shown(banks()).contains("Deutsche Kreditbank") }
        click(banks(), "Deutsche Kreditbank")
        waitFor(a) { field(R.id.vIbanInputBank).text.toString() == "Deutsche Kreditbank" }
        val save = input.v<CompoundButton>(R.id.vIbanInputSaveIban).apply { performClick() } // keep the new IBAN as the sender's
        waitFor(a) { save.isChecked } // the box shows the state's save flag
        val proceed = input.v<View>(R.id.vIbanInputProceedButton)
        waitFor(a) { proceed.isEnabled }
        proceed.performClick() // the IBAN goes back to the confirm screen, which pays from it
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        assertEquals(listOf("C2C_OUT", "PAID", "SEPA", "DE02120300000000202051", "Sara Klein", "DE89370400440532013000", "50.00", "50.00"), listOf(op["type"].asString, op["state"].asJsonObject["code"].asString,
            op["from"].asJsonObject["provider"].asJsonObject["id"].asString, op["from"].asJsonObject["account"].asJsonObject["number"].asString, op["from"].asJsonObject["account"].asJsonObject["name"].asString,
            op["to"].asJsonObject["account"].asJsonObject["number"].asString, op["fromSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["amount"].asString)) // paid from the new IBAN, no fee
        val kept = w.savedAccounts.getValue("bank").single { it["owner"].asString == "SENDER" && it["number"].asString == "DE02120300000000202051" } // kept, as the box asked
        assertEquals(listOf("Sara", "Klein", "12030000"), listOf(kept["fullName"].asJsonObject["firstName"].asString, kept["fullName"].asJsonObject["lastName"].asString, kept["bankId"].asString)) // with the bank chosen
    }
}
