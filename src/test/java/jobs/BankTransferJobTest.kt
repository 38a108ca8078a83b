package jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A transfer to a bank account: the transfers tab prices the amount for the IBAN method, the receiver's IBAN and name are typed (a wrong IBAN refused), then the ways to pay, each with its fee, and the card way's confirmation. */
@RunWith(AppTestRunner::class)
class BankTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun field(a: FragmentActivity, id: Int) = a.v<View>(id).v<EditText>(R.id.vInputFieldEditText)
    private fun shown(a: FragmentActivity) = top(a).requireView().texts().filter { it.isShown }.map { it.text.toString().replace('\u00A0', ' ') }

    /** The details line: the fee the backend computed and the method, to a bank account (SEPA). */
    private fun sepa(texts: List<String>) = texts.any { it.startsWith("C2c precalc commission EUR 0.74 ") && it.endsWith(" C2c account type to sepa") }

    @Test
    fun transfersToAnIban() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15168000001", "bank1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // the transfer, not the identification, is the job here
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        waitFor(a) { it.findViewById<View>(R.id.vReceiveMethods)?.texts()?.any { t -> t.text == "C2c account type to sepa" } == true }
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("50") }
        waitFor(a) { it.v<View>(R.id.vReceiverAmount).v<TextView>(R.id.vMoneyInput).text.toString() == "49.26" } // 50 less the backend's 1.5% card fee
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { top(it) is ReceiverIbanFragment && sepa(shown(it)) } // no IBAN saved yet: the empty form
        field(a, R.id.vReceiverInputIban).apply { requestFocus(); setText("DE88370400440532013000") } // a wrong check digit
        field(a, R.id.vReceiverInputName).apply { requestFocus(); setText("Hanna") }
        field(a, R.id.vReceiverInputLastName).apply { requestFocus(); setText("Vogel") }
        val error = { a.v<View>(R.id.vReceiverInputIban).findViewById<TextView>(R.id.vInputFieldError) }
        waitFor(a) { error()?.isShown == true }
        assertEquals("The IBAN's check digits are wrong", error()!!.text.toString())
        assertFalse(a.v<View>(R.id.vReceiverProceedButton).isEnabled)
        field(a, R.id.vReceiverInputIban).apply { requestFocus(); setText("DE89370400440532013000") }
        waitFor(a) { it.v<View>(R.id.vReceiverProceedButton).isEnabled && error()?.isShown != true }
        a.v<View>(R.id.vReceiverProceedButton).performClick()
        waitFor(a) { top(it) is PaymentMethodsFragment && shown(it).contains("Payment method card") }
        val shownTexts = shown(a)
        assertTrue(shownTexts.containsAll(listOf("€50.00", "€0.74", "€49.26"))) // the card way: paid, its fee, received
        assertTrue(sepa(shownTexts))
        top(a).requireView().let { v -> ArrayList<View>().also { v.findViewsWithText(it, "Payment method card", View.FIND_VIEWS_WITH_TEXT) }.first() }
            .let { generateSequence(it) { p -> p.parent as? View }.first { p -> p.hasOnClickListeners() } }.performClick()
        waitFor(a) { top(it) is ConfirmTransferFragment && sepa(shown(it)) } // the card way chosen: the confirmation asks for the card
    }
}
