package jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.precalc.RepeatPreCalcFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanFragment
import com.zallavo.presentation.fragments.c2c.sender.SenderCardFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.paymentresultv2.receipt.ReceiptFragment
import com.zallavo.presentation.fragments.requestnotification.dialog.RequestNotificationsDialogFragment
import com.zallavo.wallet.R
import jobs.Steps.shown
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.hints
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
        assertEquals(listOf("C2c receiver iban pan hint", "C2c sender first name hint", "C2c sender last name hint", "C2c save iban hint", "C2c sender continue"), listOf(R.id.vReceiverInputIban, R.id.vReceiverInputName, R.id.vReceiverInputLastName) // the fields, the save box and the proceed button show their labels
            .map { a.v<View>(it).hints().joinToString() } + a.v<TextView>(R.id.vReceiverSaveCard).text.toString() + shown(a.v(R.id.vReceiverProceedButton)).joinToString())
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
        inputField(a, R.id.vSenderInputName).apply { requestFocus(); setText("Sarah") } // the holder's name changed by hand
        waitFor(a) { it.findViewById<View>(R.id.vSenderInputCard)?.isShown == true }
        inputField(a, R.id.vSenderInputCard).apply { requestFocus(); setText("4111111111111111") }; Steps.idle(1000)
        assertEquals("Sarah", inputField(a, R.id.vSenderInputName).text.toString()) // the card typed after it keeps the name typed, not the profile's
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

    /** The app's repeat link after a card-paid transfer to an IBAN: the calculator's proceed finds the kept IBAN, and its confirmation offers the card way (not the sender's IBAN); the kept card pays the same account by the same method. */
    @Test
    fun theRepeatLinkPaysTheKeptIbanByCard() {
        val (a, w) = TransferSteps.toIbanForm("15274000001", "bankrepeat@mail.example", "50", "49.26")
        waitFor(a) { top(it) is ReceiverIbanFragment && sepa(it) }
        mapOf(R.id.vReceiverInputIban to "DE89370400440532013000", R.id.vReceiverInputName to "Hanna", R.id.vReceiverInputLastName to "Vogel").forEach { (id, t) -> inputField(a, id).apply { requestFocus(); setText(t) } }
        waitFor(a) { it.v<View>(R.id.vReceiverProceedButton).isEnabled }
        a.v<View>(R.id.vReceiverProceedButton).performClick()
        TransferSteps.payByCardOnMethods(a)
        val first = w.operations.last()
        waitFor(a) { top(it) is RequestNotificationsDialogFragment } // the result asks for notifications first: closed
        (top(a) as DialogFragment).dialog!!.window!!.decorView.v<View>(R.id.vRequestNotificationsDialogClose).performClick()
        a.window.decorView.viewRootImpl.touchModeChanged(true); Steps.idle() // a finger's tap, as RepeatJobTest's
        Steps.openLink(a, "walletapp://send/repeat_transfer")
        waitFor(a) { top(it) is RepeatPreCalcFragment && it.v<View>(R.id.vSenderAmount).v<TextView>(R.id.vMoneyInput).text.toString() == "50.00" && it.v<View>(R.id.vActionButton).isEnabled }
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { top(it) is ConfirmTransferFragment && shown(it).contains("C2c payment new card") && shown(it).any { t -> "411111******1111" in t } } // the card way, the card paid with kept
        Steps.click(top(a).requireView(), "411111******1111") // its CVV asked for
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is SenderCardFragment && f.dialog != null } }
        val form = (top(a).childFragmentManager.fragments.single { it is SenderCardFragment } as DialogFragment).dialog!!.window!!.decorView.v<View>(R.id.vSenderCardInputCvv)
        form.v<View>(R.id.vSenderInputCvv).v<EditText>(R.id.vInputFieldEditText).apply { requestFocus(); setText("123") }
        waitFor(a) { form.v<View>(R.id.vSenderProceedButton).isEnabled }
        form.v<View>(R.id.vSenderProceedButton).performClick()
        waitFor(a) { w.operations.last() !== first && w.operations.last()["state"].asJsonObject["code"].asString == "PAID" }
        val op = w.operations.last()
        assertEquals(listOf("DE89370400440532013000", first["methodId"].asString), listOf(op["to"].asJsonObject["account"].asJsonObject["number"].asString, op["methodId"].asString))
    }
}
