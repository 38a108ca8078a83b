/*
 * Runs a second transfer to a bank account for a wallet set up by `afterFirstTransfer` and checks
 * the backend's record. The receiver screen offers the kept IBAN; choosing it goes straight to the
 * ways to pay, then to the confirm screen, where a new card pays. The last operation and the kept
 * accounts are then checked.
 */
package jobs

import android.view.View
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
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

/** A second transfer to a bank account: the IBAN kept from the first one is offered, chosen, and paid to. */
@RunWith(AppTestRunner::class)
class SavedIbanJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** Clicks the row that shows the text (the row, not the label, takes the click). */
    private fun click(a: FragmentActivity, text: String) = top(a).requireView().let { v -> ArrayList<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first() }
        .let { generateSequence(it) { p -> p.parent as? View }.first { p -> p.hasOnClickListeners() } }.performClick()

    @Test
    fun theSavedIbanIsOfferedAgain() {
        val (a, w) = TransferSteps.toCalculator("15168000002", "bank2@mail.example", TransferSteps::afterFirstTransfer)
        // The receiver gets 49.26 of 50, so the fee is 50 − 49.26 = 0.74, the "€0.74" awaited on
        // the ways to pay.
        TransferSteps.toBankAccount(a, "50", "49.26")
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { top(it) is ReceiverFragment && sepa(it) && shown(it).contains("Bank details key iban • DE89370400440532013000") } // the saved IBAN offered
        click(a, "Hanna Vogel")
        waitFor(a) { top(it) is PaymentMethodsFragment && shown(it).containsAll(listOf("Payment method card", "€0.74", "€49.26")) } // straight to the ways to pay
        click(a, "Payment method card")
        waitFor(a) { top(it) is ConfirmTransferFragment && sepa(it) && inputField(it, R.id.vSenderInputName).text.toString() == "Sara" }
        Steps.payByNewCard(a, "5555555555554444", "321", "11/29")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        // One list per side, so a failure shows every field at once.
        assertEquals(listOf("C2C_OUT", "PAID", "555555******4444", "DE89370400440532013000", "Hanna Vogel", "50.00"), listOf(op["type"].asString, op["state"].asJsonObject["code"].asString,
            op["from"].asJsonObject["account"].asJsonObject["number"].asString, op["to"].asJsonObject["account"].asJsonObject["number"].asString,
            op["to"].asJsonObject["account"].asJsonObject["name"].asString, op["fromSum"].asJsonObject["amount"].asString)) // paid to the saved IBAN
        // Still one entry: paying to the kept IBAN added no second copy.
        assertEquals(1, w.savedAccounts["bank"]!!.size) // kept once
    }
}
