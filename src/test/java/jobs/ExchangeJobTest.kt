package jobs

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.Ledger
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.exchange.ExchangeFragment
import com.zallavo.presentation.fragments.exchangeresult.ExchangeResultFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.v
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** Exchange: from the dashboard's home tab, the euro account's exchange action; an amount above the balance is refused, typed on either side, one within it is exchanged at the backend's rate; the swap sells the other currency. */
@RunWith(AppTestRunner::class)
class ExchangeJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun exchangesEurosToDollarsAtTheBackendsRate() {
        val a = Steps.start()
        val w = Steps.fundedEuroAccount(a, "15150000003", "exch3@mail.example")
        Steps.top(a).requireView().v<View>(R.id.vExchange).performClick() // its exchange action
        Steps.waitFor(a) { Steps.top(it) is ExchangeFragment && screen(it).v<android.view.ViewGroup>(R.id.vCurrencyListTo).childCount > 0 } // the pairs
        Steps.drag(a, screen(a).v(R.id.vAmountFrom), 400); assertTrue(screen(a).v<SwipeRefreshLayout>(R.id.vSwipeToRefreshContainer).isRefreshing) // a pull down on the form starts the refresh
        val from = screen(a).v<TextInputLayout>(R.id.vAmountFrom)
        from.editText!!.setText("150") // more than the balance
        Steps.waitFor(a) { from.error != null }
        assertEquals("Not enough money on the EUR account", from.error.toString())
        val to = screen(a).v<TextInputLayout>(R.id.vAmountTo)
        to.editText!!.setText("500") // more dollars than the balance buys: refused on the side typed, nothing to exchange
        Steps.waitFor(a) { to.error != null }
        assertEquals(listOf("Not enough money on the EUR account", null), listOf(to.error.toString(), from.error))
        assertFalse(screen(a).v<View>(R.id.vExchange).isEnabled)
        from.editText!!.setText("40")
        Steps.waitFor(a) { from.error == null && to.editText!!.text.isNotEmpty() }
        val rate = BigDecimal(screen(a).v<TextView>(R.id.vExchangeInfo).text.toString().substringAfter("= ").substringBefore(" ")) // "1 EUR = r USD"
        assertEquals(BigDecimal("40").multiply(rate).setScale(2, java.math.RoundingMode.DOWN).toPlainString(), to.editText!!.text.toString())
        screen(a).v<View>(R.id.vExchange).performClick()
        Steps.waitFor(a) { Steps.top(it) is ExchangeResultFragment }
        val shown = screen(a).texts().map { it.text.toString() }
        assertTrue(shown.toString(), "40.00 EUR" in shown && "${to.editText!!.text} USD" in shown)
        assertEquals(BigDecimal("60.00"), w.accounts.getValue("EUR").amount) // both balances changed in the backend
        assertEquals(BigDecimal(to.editText!!.text.toString()), w.accounts.getValue("USD").amount)
    }

    /** The swap turns the pair round: the amount typed is then sold from the dollar account at the backend's rate for dollars. */
    @Test
    fun theSwapSellsTheOtherCurrency() {
        val a = Steps.start()
        val w = Steps.fundedEuroAccount(a, "15243000004", "h3swap@mail.example")
        Ledger.credit(w, "USD", BigDecimal("50.00")) // a dollar account, as an exchange before leaves it
        Steps.top(a).requireView().v<View>(R.id.vExchange).performClick()
        Steps.waitFor(a) { Steps.top(it) is ExchangeFragment && screen(it).v<android.view.ViewGroup>(R.id.vCurrencyListTo).childCount > 0 }
        val to = screen(a).v<TextInputLayout>(R.id.vAmountTo)
        screen(a).v<TextInputLayout>(R.id.vAmountFrom).editText!!.setText("40")
        Steps.waitFor(a) { screen(it).v<View>(R.id.vExchange).isEnabled }
        Steps.tap(a, R.id.vSwap)
        fun priced(rate: String) = BigDecimal("40").multiply(BigDecimal(rate)).setScale(2, java.math.RoundingMode.DOWN).toPlainString()
        Steps.waitFor(a) { screen(it).v<TextView>(R.id.vExchangeInfo).text.toString().let { t -> t.startsWith("1 USD = ") && to.editText!!.text.toString() == priced(t.substringAfter("= ").substringBefore(" ")) } }
        screen(a).v<View>(R.id.vExchange).performClick()
        Steps.waitFor(a) { Steps.top(it) is ExchangeResultFragment }
        assertEquals(listOf(BigDecimal("10.00"), BigDecimal("100").add(BigDecimal(to.editText!!.text.toString()))), listOf(w.accounts.getValue("USD").amount, w.accounts.getValue("EUR").amount))
    }

    private fun screen(a: androidx.fragment.app.FragmentActivity) = Steps.top(a).requireView()
}
