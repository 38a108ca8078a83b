package jobs

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.otpconfirmation.CyleRiaFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith

/** A transfer to a bank account paid by BLIK: the IBAN typed, the BLIK way, its code typed on CyleRia; the IBAN paid to is the full one, and kept as the save box asks. */
@RunWith(AppTestRunner::class)
class BlikIbanJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aBlikTransferPaysTheFullIban() {
        val (a, w) = TransferSteps.toIbanForm("15190000001", "blikiban@mail.example", "40", "39.40", "Ida", "Roth")
        waitFor(a) { top(it) is ReceiverIbanFragment }
        mapOf(R.id.vReceiverInputIban to "DE89370400440532013000", R.id.vReceiverInputName to "Jonas", R.id.vReceiverInputLastName to "Weber")
            .forEach { (id, t) -> a.v<View>(id).v<EditText>(R.id.vInputFieldEditText).apply { requestFocus(); setText(t) } }
        waitFor(a) { it.v<View>(R.id.vReceiverProceedButton).isEnabled }
        a.v<View>(R.id.vReceiverProceedButton).performClick()
        click(a, R.id.vPaymentMethodsList, "Payment method blik") // no fee from the bank, unlike the card's 1.5%
        click(a, R.id.vSenderPaymentTokens, "Blik transfer fee")
        waitFor(a) { top(it) is CyleRiaFragment }
        assertEquals("CONFIRMATION_REQUIRED", w.operations.last()["state"].asJsonObject["code"].asString)
        type(a, R.id.vOtpConfirmationCode, w.pendingCode!!); idle() // what the sender's bank app shows
        a.v<View>(R.id.vOtpConfirmationProceedButton).performClick()
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "40.00 EUR to Jonas Weber: paid" } }
        val op = w.operations.last()
        assertEquals(listOf("PAID", "BLIK", "DE89370400440532013000", "Jonas Weber", "40.00"), listOf(op["state"].asJsonObject["code"].asString,
            op["from"].asJsonObject["provider"].asJsonObject["id"].asString, op["to"].asJsonObject["account"].asJsonObject["number"].asString,
            op["to"].asJsonObject["account"].asJsonObject["name"]?.asString, op["toSum"].asJsonObject["amount"].asString))
        assertEquals(listOf("DE89370400440532013000"), w.savedAccounts["bank"]?.filter { it["owner"].asString == "RECIPIENT" }?.map { it["number"].asString }) // kept, as the form's save box asked (left ticked, as BankTransferJobTest's)
    }

    /** Clicks the row of that list that shows the text (the row, not the label, takes the click). */
    private fun click(a: FragmentActivity, list: Int, text: String) {
        waitFor(a) { it.findViewById<View>(list)?.texts()?.any { t -> t.text == text } == true }
        var row: View = a.v<View>(list).texts().single { it.text == text }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }
}
