package jobs

import android.view.View
import apptest.AppTestRunner
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** The card payment's amount over the card's balance: the backend refuses to price it (INSUFFICIENT_FUNDS), the failed calculation's message shows on the amount and the pay button stays off; an amount within it clears both. */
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
}
