/*
 * Drives the app from start to a paid withdrawal to a card, then checks the backend's ledger. A
 * funded EUR account opens Send, and the test waits until the transfers list has its card fee row
 * before it picks the bank card method. On the amount screen, an amount above the balance must be
 * refused before 40 is priced. The card form is filled inside its dialog's own window, and the SMS
 * code is taken from the wallet's pending code and typed on the in-app keyboard. The balance, the
 * operation's type and state, and the masked card number are then asserted.
 */
package jobs

import android.view.*
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.Ledger
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.externalcardwithdrawal.ExternalCardWithdrawalFragment
import com.zallavo.presentation.fragments.externalcardwithdrawal.card.ExternalCardInputFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.presentation.fragments.zaltavo.ZaltaVoFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A withdrawal to a card: from the EUR account's Send, the amount priced with its fee, the card typed in, the SMS code; the backend debits amount and fee. */
@RunWith(AppTestRunner::class)
class WithdrawalJobTest {
    /**
     * The backend starts once for the class; the test then starts its own activity through
     * Steps.start.
     */
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun withdrawsToACard() {
        val a = Steps.start()
        val w = Steps.fundedEuroAccount(a, "15161000011", "wd61@mail.example")
        top(a).requireView().v<View>(R.id.vSend).performClick()
        // The test waits for the fee row, not only the fragment, so the list's rows are laid out
        // before its children are searched. childCount covers only rows attached to the
        // RecyclerView.
        waitFor(a) { top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == "Fee 1.5%" } }
        val methods = a.v<RecyclerView>(R.id.vTransferItems)
        (0 until methods.childCount).map { methods.getChildAt(it) }.first { c -> c.texts().any { it.text == "Transfers method bank card" } }.performClick()
        waitFor(a) { top(it) is ExternalCardWithdrawalFragment }
        val amount = a.v<EditText>(R.id.vPaymentAmount)
        val field = a.v<TextInputLayout>(R.id.vPaymentAmountContainer)
        amount.apply { requestFocus(); setText("150") } // more than the balance: the precalc is refused, the field shows why
        waitFor(a) { field.error != null }
        assertEquals("Not enough money on the EUR account", field.error.toString()); assertFalse(a.v<View>(R.id.vProceed).isEnabled)
        // The funded account holds 100, since 59.40 plus 40 plus its 0.60 fee is 100. So 40 passes
        // the balance check that 150 failed.
        amount.setText("40")
        waitFor(a) { field.helperText?.startsWith("Precalc fee") == true && it.v<View>(R.id.vProceed).isEnabled }
        assertEquals("Precalc fee €0.60", field.helperText.toString()) // 1.5% of 40, as the backend prices a card payout
        Steps.tap(a, R.id.vProceed)
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is ExternalCardInputFragment } }
        // The card form is a dialog fragment among the top fragment's children. Its views sit in
        // the dialog's window, not the activity's, so they are looked up from that window's decor
        // view.
        val card = (top(a).childFragmentManager.fragments.single { it is ExternalCardInputFragment } as DialogFragment).dialog!!.window!!.decorView
        listOf(R.id.vPanAmount to "4111111111111111", R.id.vFirstNameAmount to "Walter", R.id.vLastNameAmount to "Parks")
            .forEach { (id, text) -> card.v<EditText>(id).apply { requestFocus(); setText(text) } }
        waitFor(a) { card.v<View>(R.id.vContinue).isEnabled }
        card.v<View>(R.id.vContinue).performClick() // the card is encrypted with the tokenizer's key and given to the precalc
        waitFor(a) { top(it) is ZaltaVoFragment } // the SMS code
        // Each digit of the code the backend issued is tapped on the on-screen keyboard, which
        // finds its key by text; single fails if a digit matches no key or more than one.
        w.pendingCode!!.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick() }
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text.endsWith(": paid") } }
        assertEquals(BigDecimal("59.40"), w.accounts["EUR"]!!.amount) // 40 and its fee of 0.60
        val op = w.operations.last()
        assertEquals(listOf("PAY_OUT", "PAID"), listOf(op["type"].asString, Ledger.stateCode(op)))
        // Only the first six and last four digits of the typed number are kept on the operation.
        assertEquals("411111******1111", op.getAsJsonObject("to").getAsJsonObject("account").get("number").asString)
    }
}
