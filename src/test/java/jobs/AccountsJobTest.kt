package jobs

import android.view.*
import android.widget.TextView
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.accountselector3.*
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import backend.Ledger
import com.zallavo.presentation.fragments.account.confirm.CreateAccountConfirmFragment
import com.zallavo.presentation.fragments.accounts.AccountsFragment
import com.zallavo.presentation.fragments.account.create.CreateAccountFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.exchange.ExchangeFragment
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.profileroot.*
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith

/** Accounts: an identified wallet's dashboard lists its accounts with the backend's balances, and opens one in another currency; an account opened is the one its screen shows and pays from. */
@RunWith(AppTestRunner::class)
class AccountsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun dashboardListsTheAccountsAndOpensOneInAnotherCurrency() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15120000101", "otto@mail.example").also { Steps.toDashboard(a) }
        Steps.identify(a, wallet, "15120000101") // the accounts tab is an identified wallet's
        assertEquals("SIMPLE_IDENT", wallet.identificationStatus)
        // The accounts tab lists the wallet's one account with the balance the backend computes, then goals and a new account.
        assertEquals(listOf("€ €0.00", "Goals header", "Create new account"), titles(accountsTab(a)))
        accountsTab(a).last().performClick()
        waitFor(a) { top(it) is CreateAccountFragment }
        // The currencies the backend holds balances in, but the one already opened; the user picks the dollar.
        val currencies = { rows(a, a.v(R.id.vCurrencies)) }
        waitFor(a) { titles(currencies()).drop(1) == listOf("USD $", "GBP £", "PLN zł", "CHF CHF", "CZK CZK").map { "Account create currency $it" } } // once the backend's are in
        currencies()[1].performClick()
        waitFor(a) { top(it) is CreateAccountConfirmFragment }
        assertEquals("Account create confirm message USD", a.v<TextView>(R.id.vConfirmMessage).text.toString())
        Steps.tap(a, R.id.vConfirm)
        waitFor(a) { wallet.accounts.containsKey("USD") && it.findViewById<TextView>(R.id.vSuccessTitle)?.text.toString() == "Account create success title USD" } // the backend keeps the new account, its answer shown
        a.v<View>(R.id.vClose).performClick()
        waitFor(a) { top(it) is DashboardFragment }
        waitFor(a) { titles(accountsTab(a)) == listOf("€ €0.00", "$ $0.00", "Goals header", "Create new account") } // the new account listed, once the tab has the backend's list again
    }

    @Test
    fun anOpenedAccountIsTheOneItsScreenShowsAndPaysFrom() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15275000001", "acc2@mail.example")
        Ledger.credit(wallet, "EUR", BigDecimal("100")); Ledger.credit(wallet, "USD", BigDecimal("50")) // outside deposits
        Steps.toDashboard(a); Steps.identify(a, wallet, "15275000001")
        waitFor(a) { titles(accountsTab(it)).take(2) == listOf("€ €100.00", "$ $50.00") }
        open(a, 1) // the dollar account
        // Its screen shows its balance and no card's delivery panel; its exchange pays from its dollars.
        waitFor(a) { top(it) is AccountsFragment && "$50.00" in shown(it) }
        assertFalse(shown(a).toString(), shown(a).any { it.startsWith("Accounts card delivery info") })
        top(a).requireView().v<View>(R.id.vExchange).performClick()
        waitFor(a) { top(it) is ExchangeFragment && "Balance: $50.00" in shown(it) }
    }

    @Test
    fun anOpenedAccountListsItsOperationsWhichOpenTheirDetails() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15283000001", "acc3@mail.example")
        Ledger.credit(wallet, "EUR", BigDecimal("100")) // as in ExchangeJobTest
        Steps.toDashboard(a); Steps.identify(a, wallet, "15283000001")
        Steps.exchange(a, "40") // euros to dollars: an operation of the dollar account
        val op = wallet.operations.single { it["type"].asString == "EXCHANGE" }
        val got = "+$" + op.getAsJsonObject("toSum")["amount"].asString
        waitFor(a) { top(it) is DashboardFragment && titles(accountsTab(it)).getOrNull(1)?.startsWith("$ ") == true }
        open(a, 1) // the dollar account: its screen lists its operations
        val row = { top(a).requireView().v<RecyclerView>(R.id.vAccountHistory).let { h -> layout(a.window.decorView); (0 until h.childCount).map(h::getChildAt).firstOrNull { r -> r.texts().any { it.text == got } } } }
        waitFor(a) { top(it) is AccountsFragment && row() != null }
        row()!!.performClick() // the exchange's details
        waitFor(a) { top(it) is OperationDetailsFragment && op["transactionNumber"].asString in top(it).requireView().texts().map { t -> t.text.toString() } }
    }

    @Test
    fun anAccountScreenTakesThePullDownGestureAndSettlesAfterTheReload() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15287000001", "acc4@mail.example")
        Ledger.credit(wallet, "EUR", BigDecimal("100"))
        Steps.toDashboard(a); Steps.identify(a, wallet, "15287000001")
        waitFor(a) { titles(accountsTab(it)).firstOrNull() == "€ €100.00" }
        open(a, 0) // the euro account
        waitFor(a) { top(it) is AccountsFragment && "€100.00" in shown(it) }
        val refresh = top(a).requireView().v<SwipeRefreshLayout>(R.id.vSwipeToRefreshContainer)
        Steps.drag(a, top(a).requireView().v(R.id.vAccountHistory), 400) // the finger pulls the screen down from its operations list
        assertTrue(refresh.isRefreshing) // the gesture is taken: the spinner turns
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() // as the spinner's settling animation does, which the test host does not play
        Steps.idle(1000)
        assertFalse(refresh.isRefreshing) // the accounts read again, the spinner stops
        assertTrue(top(a) is AccountsFragment && "€100.00" in shown(a))
    }

    private fun shown(a: FragmentActivity) = top(a).requireView().texts().filter { it.isShown }.map { it.text.toString() }

    private fun titles(rows: List<View>) = rows.map { r -> r.texts().filter { it.text.isNotEmpty() }.joinToString(" ") { it.text } }

    private fun rows(a: FragmentActivity, list: RecyclerView): List<View> =
        (0 until list.adapter!!.itemCount).map { p -> list.scrollToPosition(p); layout(a.window.decorView); list.findViewHolderForAdapterPosition(p)!!.itemView }


    /** The dashboard's accounts tab: its list's rows, laid out one by one. */
    private fun accountsTab(a: FragmentActivity): List<View> {
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        waitFor(a) { (it.findViewById<RecyclerView>(R.id.vAccountItems)?.adapter as? AccountSelectorAdapter)?.items?.none { i -> i is AccountSelectorItem.LoadingItem } == true }
        return rows(a, a.v(R.id.vAccountItems))
    }

    /** The accounts tab's row at [p], scrolled to and tapped (a row the list has scrolled past is recycled, detached). */
    private fun open(a: FragmentActivity, p: Int) {
        val list = accountsTab(a).let { a.v<RecyclerView>(R.id.vAccountItems) }
        list.scrollToPosition(p); layout(a.window.decorView)
        list.findViewHolderForAdapterPosition(p)!!.itemView.apply { assertTrue(isShown) }.performClick()
    }

    private fun <T : View> layout(v: T): T = v.apply { measure(spec(1080), spec(4000)); layout(0, 0, 1080, 4000) }
    private fun spec(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
}
