package jobs

import android.view.View
import android.view.ViewGroup
import apptest.AppTestRunner
import backend.*
import com.zallavo.presentation.fragments.cardpaymentresult.CardPaymentResultFragment
import com.zallavo.wallet.R
import java.math.BigDecimal
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A payment from the app's own card whose SMS code is sent again: once the code screen's countdown ends, its resend sends the payment again (a new code), and the new code pays it. */
@RunWith(AppTestRunner::class)
class CardPaymentResendJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun theCodeIsSentAgain() {
        val (a, w) = TransferSteps.toCardCode("15191000003", "resend@mail.example", "IDA ROST")
        val op = w.operations.last()
        waitFor(a) { it.v<View>(R.id.vResendTimer).isShown } // the countdown runs first (its first tick reaches the screen on the main looper)
        Steps.resendAfterCountdown(a, a.v(R.id.vResendCode), w) // the payment sent again: a new confirmation and code
        assertEquals("CONFIRMATION_REQUIRED", Ledger.stateCode(op)); assertEquals(BigDecimal("50.00"), w.accounts["EUR"]!!.amount)
        val code = w.pendingCode!!
        code.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick(); idle(100) }
        waitFor(a) { top(it) is CardPaymentResultFragment }
        assertEquals("PAID", Ledger.stateCode(op)); assertEquals(BigDecimal("29.70"), w.accounts["EUR"]!!.amount)
    }
}
