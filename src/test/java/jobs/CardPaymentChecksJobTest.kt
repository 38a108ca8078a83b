package jobs

import android.view.View
import apptest.AppTestRunner
import backend.Ledger
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import java.math.BigDecimal

/** The card payment's amount over the card's balance: the backend refuses to price it (INSUFFICIENT_FUNDS), or, priced, the app's own check refuses it; the message shows on the amount and the pay button stays off; an amount within it clears both. */
@RunWith(AppTestRunner::class)
class CardPaymentChecksJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun anAmountOverTheCardsBalanceIsRefused() {
        val (a, _) = TransferSteps.toCardPayment("15254000001", "overdraw@mail.example", "UWE HAAS") // 50 EUR on the card's account
        val amount = a.v<TextInputLayout>(R.id.vPaymentAmount)
        idle(1000); amount.editText!!.setText("60") // an edit a second after the last is priced
        waitFor(a) { amount.error != null }
        assertEquals("Not enough money on the EUR account", amount.error.toString()); assertFalse(a.v<View>(R.id.vPay).isEnabled)
        idle(1000); amount.editText!!.setText("20")
        waitFor(a) { amount.error == null && a.v<View>(R.id.vPay).isEnabled }
    }

    /** The screen's own check goes by the card's balance it loaded and shows: money that comes in while it is open lets the backend price an amount over that balance, and the app's own message shows on the amount, the pay button off; an amount within it clears both. */
    @Test
    fun anAmountOverTheBalanceTheScreenShowsIsRefusedByTheApp() {
        val (a, w) = TransferSteps.toCardPayment("15262000002", "latefunds@mail.example", "UWE ROTH") // 50 EUR on the card's account
        Ledger.credit(w, "EUR", BigDecimal("30.00")) // an outside deposit while the screen is open: 80 EUR
        val amount = a.v<TextInputLayout>(R.id.vPaymentAmount)
        idle(1000); amount.editText!!.setText("60") // 60.90 with the card fee: within 80, over the 50 shown
        waitFor(a) { amount.error != null }
        assertEquals("Card payment not enough funds", amount.error.toString()); assertFalse(a.v<View>(R.id.vPay).isEnabled)
        idle(1000); amount.editText!!.setText("20")
        waitFor(a) { amount.error == null && a.v<View>(R.id.vPay).isEnabled }
    }
}
