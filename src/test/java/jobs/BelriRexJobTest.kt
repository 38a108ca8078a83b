package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.robolectric.shadows.ShadowToast

/** BelriRex, the SMS code that confirms a payment from the app's own card: the cards tab's send, the card's way out, the amount priced (one over the balance refused, then the last of two typed fast), paid, the code (a wrong one first), the result; the backend debits the card's account. */
@RunWith(AppTestRunner::class)
class BelriRexJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun texts(a: androidx.fragment.app.FragmentActivity) = a.window.decorView.texts().map { it.text.toString() }

    @Test
    fun aPaymentFromTheCardIsConfirmedByItsCode() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15184000001", "rex@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("50.00")) // identified, and an outside deposit
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "REX BAUER", "4000001234567899", "12/29")) // what the card offer leaves (CardsJobTest): an issued virtual card
        Steps.toDashboard(a); Steps.identify(a, w, "15184000001"); Steps.cardsTab(a)
        val tab = top(a).childFragmentManager.fragments.filterIsInstance<CardsFragment>().single().requireView()
        waitFor(a) { tab.v<View>(R.id.vSend).isEnabled }
        tab.v<View>(R.id.vSend).performClick() // the card's send: its ways out
        waitFor(a) { top(it) is JalvaLorFragment }
        val list = a.v<RecyclerView>(R.id.vContent)
        waitFor(a) { list.adapter!!.itemCount == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 1920)
        assertEquals("Card payment methods header withdrawal", list.texts().first().text.toString())
        list.getChildAt(1).performClick() // to a bank card
        waitFor(a) { top(it) is CardPaymentFragment && texts(it).containsAll(listOf("Card payment withdrawal title", "Payment provider source zallavo card 4000", "€50.00")) } // the card's way out, once the backend's methods are in
        val amount = a.v<TextInputLayout>(R.id.vPaymentAmount)
        amount.editText!!.setText("60") // over the card's balance
        waitFor(a) { amount.error != null }
        assertEquals("Not enough money on the EUR account", amount.error.toString()); assertFalse(a.v<View>(R.id.vPay).isEnabled)
        idle(1200); amount.editText!!.setText("2"); amount.editText!!.setText("20") // typed fast: two edits within a second, the last one priced
        waitFor(a) { amount.error == null && a.v<View>(R.id.vPay).isEnabled }
        assertEquals("Card payment fee €0.30", amount.helperText.toString()) // the backend's card fee, 1.5%
        assertEquals("Card payment send €20.30", a.v<TextView>(R.id.vPay).text.toString())
        Steps.tap(a, R.id.vPay)
        waitFor(a) { top(it) is BelriRexFragment } // the payment waits for its SMS code
        val op = w.operations.last()
        assertEquals(listOf("PAY_OUT", "CONFIRMATION_REQUIRED"), listOf(op["type"].asString, Ledger.stateCode(op)))
        val code = w.pendingCode!!
        val type = { digits: String -> digits.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick(); idle(100) } }
        type(((code.toInt() + 1) % 100000).toString().padStart(5, '0')) // a wrong code
        waitFor(a) { ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" }
        assertTrue(top(a) is BelriRexFragment); assertEquals(BigDecimal("50.00"), w.accounts["EUR"]!!.amount)
        idle(500); type(code)
        waitFor(a) { top(it) is CardPaymentResultFragment && texts(it).contains("Card payment result success withdrawal description €20.00") }
        assertEquals(BigDecimal("29.70"), w.accounts["EUR"]!!.amount) // the card's account debited by the amount and its fee
        assertEquals(listOf("PAID", "20.30", "20.00", "CARD"), listOf(Ledger.stateCode(op), op["fromSum"].asJsonObject["amount"].asString,
            op["toSum"].asJsonObject["amount"].asString, op["to"].asJsonObject["provider"].asJsonObject["id"].asString))
    }

    /** A wrong code typed three times: the backend fails the payment (MAX_ATTEMPTS_REACHED), the app leaves the code for the failed result; the card's account keeps its money. */
    @Test
    fun threeWrongCodesFailThePayment() {
        val (a, w) = TransferSteps.toCardCode("15236700002", "rey@mail.example", "REY BAUER")
        val op = w.operations.last()
        val wrong = ((w.pendingCode!!.toInt() + 1) % 100000).toString().padStart(5, '0')
        (1..3).forEach { n ->
            wrong.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick(); idle(100) }
            waitFor(a) { (BackendServer.state.pending[op["id"].asString]?.wrongCodes ?: 3) == n }; idle(500)
        }
        waitFor(a) { top(it) is CardPaymentResultFragment && texts(it).contains("Old card wallet payment result failure title") }
        assertEquals(listOf("ERROR_GENERAL", "MAX_ATTEMPTS_REACHED"), listOf(Ledger.stateCode(op), op["state"].asJsonObject["stateExtras"].asJsonObject["reasonCode"].asString))
        assertEquals(BigDecimal("50.00"), w.accounts["EUR"]!!.amount)
    }
}
