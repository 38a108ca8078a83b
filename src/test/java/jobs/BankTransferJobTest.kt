package jobs

import android.view.View
import android.widget.TextView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.paymentresultv2.receipt.ReceiptFragment
import com.zallavo.wallet.R
import jobs.Steps.shown
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.inputField
import jobs.TransferSteps.sepa
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import java.math.BigDecimal

/** A transfer to a bank account: the calculator's method swiped to the bank account, the sender named, the receiver's IBAN (a wrong one refused), the card way, the card typed, the transfer paid and its receipt opened. */
@RunWith(AppTestRunner::class)
class BankTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun transfersToAnIban() {
        val (a, w) = TransferSteps.toIbanForm("15168000001", "bank1@mail.example", "50", "49.26")
        waitFor(a) { top(it) is ReceiverIbanFragment && sepa(it) } // no IBAN saved yet: the empty form
        inputField(a, R.id.vReceiverInputIban).apply { requestFocus(); setText("DE88370400440532013000") } // a wrong check digit
        inputField(a, R.id.vReceiverInputName).apply { requestFocus(); setText("Hanna") }
        inputField(a, R.id.vReceiverInputLastName).apply { requestFocus(); setText("Vogel") }
        val error = { a.v<View>(R.id.vReceiverInputIban).findViewById<TextView>(R.id.vInputFieldError) }
        waitFor(a) { error()?.isShown == true }
        assertEquals("The IBAN's check digits are wrong", error()!!.text.toString())
        assertFalse(a.v<View>(R.id.vReceiverProceedButton).isEnabled)
        inputField(a, R.id.vReceiverInputIban).apply { requestFocus(); setText("DE89370400440532013000") }
        waitFor(a) { it.v<View>(R.id.vReceiverProceedButton).isEnabled && error()?.isShown != true }
        a.v<View>(R.id.vReceiverProceedButton).performClick()
        waitFor(a) { top(it) is PaymentMethodsFragment && shown(it).contains("Payment method card") }
        assertTrue(shown(a).containsAll(listOf("€50.00", "€0.74", "€49.26")) && sepa(a)) // the card way: paid, its fee, received
        top(a).requireView().let { v -> ArrayList<View>().also { v.findViewsWithText(it, "Payment method card", View.FIND_VIEWS_WITH_TEXT) }.first() }
            .let { generateSequence(it) { p -> p.parent as? View }.first { p -> p.hasOnClickListeners() } }.performClick()
        waitFor(a) { top(it) is ConfirmTransferFragment && sepa(it) && inputField(it, R.id.vSenderInputName).text.toString() == "Sara" } // the card holder: the sender's own name
        assertEquals("Klein", inputField(a, R.id.vSenderInputLastName).text.toString())
        Steps.payByNewCard(a, "4111111111111111", "123", "12/30")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        fun sum(k: String) = BigDecimal(op[k].asJsonObject["amount"].asString)
        assertEquals(listOf("C2C_OUT", "PAID", "411111******1111", "DE89370400440532013000"), listOf(op["type"].asString, op["state"].asJsonObject["code"].asString,
            op["from"].asJsonObject["account"].asJsonObject["number"].asString, op["to"].asJsonObject["account"].asJsonObject["number"].asString))
        assertEquals(listOf(BigDecimal("50.00"), BigDecimal("49.26"), sum("toSum").add(sum("feeSum"))), listOf(sum("fromSum"), sum("toSum"), sum("fromSum"))) // the card pays amount + fee
        assertEquals(BigDecimal.ZERO, w.accounts["EUR"]?.amount?.stripTrailingZeros() ?: BigDecimal.ZERO) // paid by card, not from the wallet
        assertEquals(listOf("DE89370400440532013000"), w.savedAccounts["bank"]!!.filter { it["owner"].asString == "RECIPIENT" }.map { it["number"].asString }) // kept, as the app asked
        a.v<View>(R.id.vPaymentResultReceipt).apply { assertTrue(isShown) }.performClick() // the paid transfer's receipt
        waitFor(a) { top(it) is ReceiptFragment && "50.00 EUR" in shown(it) }
    }
}
