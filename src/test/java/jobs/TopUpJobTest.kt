package jobs

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.Wallet
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.core.widgets.ProgressButton
import com.zallavo.presentation.fragments.fenvetra.FenveTraFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.topupgateway.TopUpGatewayFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** Top-up by card: the euro account's add money, the bank card method, the amount (one under the least is refused), the payment and its result; the backend credits the wallet. */
@RunWith(AppTestRunner::class)
class TopUpJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** Signs up with a card top-up of 5 EUR made before, outside this app (the backend keeps the card), to the euro account's bank card method: the top-up screen, the saved card chosen first. */
    private fun toTopUp(a: FragmentActivity, digits: String, email: String): Wallet {
        val w = Steps.signUp(a, digits, email)
        Steps.cardTopUpBefore(w, "Lena", "Vogt", "1991-04-02", "5")
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, digits) // signed in again, the app loads the wallet as the backend now holds it
        Steps.euroAccount(a, "€5.00") // the earlier top-up
        Steps.bankCardTopUp(a)
        waitFor(a) { top(it) is FenveTraFragment }
        waitFor(a) { it.v<View>(R.id.vSourcePager).texts().any { t -> t.text == "Payment provider source visa 1111" } } // the saved card, chosen first
        return w
    }

    @Test
    fun topsTheWalletUpByCard() {
        val a = Steps.start()
        val w = toTopUp(a, "15162000001", "topup@mail.example")
        val amount = a.v<TextInputLayout>(R.id.vPaymentAmountContainer)
        a.v<EditText>(R.id.vPaymentAmount).setText("0.50") // under the least amount
        waitFor(a) { amount.error != null }
        assertEquals("The least amount is 1.00 EUR", amount.error.toString()); assertFalse(a.v<View>(R.id.vProceed).isEnabled)
        a.v<EditText>(R.id.vPaymentAmount).setText("20")
        waitFor(a) { amount.error == null && a.v<View>(R.id.vProceed).isEnabled }
        assertEquals("Precalc fee €0.30", amount.helperText.toString()) // the backend's card fee, 1.5%
        assertEquals("Payment total amount €20.30", a.v<ProgressButton>(R.id.vProceed).text.toString())
        a.v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text == "Payment result success title" } } // the payment's state: paid
        assertEquals(BigDecimal("25.00"), w.accounts["EUR"]!!.amount) // the backend credits the wallet
        val op = w.operations.last()
        assertEquals(listOf("PAY_IN", "20.30", "20.00"), listOf(op["type"].asString, op["fromSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["amount"].asString))
    }

    /** The amount priced for the saved card, then a new card swiped to on the source pager: priced again for it, the payment opens the card page; the saved card is not charged. */
    @Test
    fun aNewCardChosenAfterTheAmountOpensTheCardPage() {
        val a = Steps.start()
        val w = toTopUp(a, "15232000001", "topnew@mail.example")
        a.v<EditText>(R.id.vPaymentAmount).setText("20")
        waitFor(a) { a.v<View>(R.id.vProceed).isEnabled } // priced for the saved card
        Steps.swipeLeft(a.v<View>(R.id.vSourcePager).v(R.id.vPager)) // from the saved card to a new one
        waitFor(a) { it.v<View>(R.id.vSourcePager).texts().any { t -> t.isShown && t.text == "Payment provider source new card" } && it.v<View>(R.id.vProceed).isEnabled }
        a.v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is TopUpGatewayFragment } // the card page, where the new card is typed
        assertEquals(BigDecimal("5.00"), w.accounts.getValue("EUR").amount)
        assertEquals(1, w.operations.count { it["state"].asJsonObject["code"].asString == "PAID" }) // only the top-up made before
    }
}
