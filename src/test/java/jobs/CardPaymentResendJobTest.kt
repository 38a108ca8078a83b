package jobs

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.*
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.belrirex.BelriRexFragment
import com.zallavo.presentation.fragments.cardpayment.CardPaymentFragment
import com.zallavo.presentation.fragments.cardpaymentresult.CardPaymentResultFragment
import com.zallavo.presentation.fragments.cards.CardsFragment
import com.zallavo.presentation.fragments.jalvalor.JalvaLorFragment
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
        val a = Steps.start()
        val w = Steps.signUp(a, "15191000003", "resend@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("50.00")) // identified, and an outside deposit
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "IDA ROST", "4000001234567899", "12/29")) // an issued virtual card (CardsJobTest)
        Steps.toDashboard(a); Steps.identify(a, w, "15191000003"); a.v<View>(R.id.cards).performClick(); idle(2000)
        val tab = top(a).childFragmentManager.fragments.filterIsInstance<CardsFragment>().single().requireView()
        waitFor(a) { tab.v<View>(R.id.vSend).isEnabled }
        tab.v<View>(R.id.vSend).performClick()
        waitFor(a) { top(it) is JalvaLorFragment }
        val list = a.v<RecyclerView>(R.id.vContent)
        waitFor(a) { list.adapter!!.itemCount == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 1920)
        list.getChildAt(1).performClick() // to a bank card
        waitFor(a) { top(it) is CardPaymentFragment }; idle(1000)
        val amount = a.v<TextInputLayout>(R.id.vPaymentAmount)
        amount.editText!!.setText("20")
        waitFor(a) { amount.error == null && a.v<View>(R.id.vPay).isEnabled }
        a.v<View>(R.id.vPay).performClick()
        waitFor(a) { top(it) is BelriRexFragment }
        val op = w.operations.last()
        val confirmation = BackendServer.state.pending[op["id"].asString]!!.confirmationId
        assertFalse(a.v<View>(R.id.vResendCode).isShown) // the countdown runs first
        repeat(7) { if (!a.v<View>(R.id.vResendCode).isShown) idle(10000) }
        a.v<View>(R.id.vResendCode).performClick()
        waitFor(a) { BackendServer.state.pending[op["id"].asString]?.confirmationId != confirmation } // the payment sent again: a new confirmation and code
        assertEquals("CONFIRMATION_REQUIRED", Ledger.stateCode(op)); assertEquals(BigDecimal("50.00"), w.accounts["EUR"]!!.amount)
        val code = w.pendingCode!!
        code.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick(); idle(100) }
        waitFor(a) { top(it) is CardPaymentResultFragment }
        assertEquals("PAID", Ledger.stateCode(op)); assertEquals(BigDecimal("29.70"), w.accounts["EUR"]!!.amount)
    }
}
