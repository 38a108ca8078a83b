package jobs

import account.selector.AccountListItem.AccountItem.AccountPlaceholder
import accountselector2.AccountSelectorViewHolder
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di7.AppComponent
import app.history.AccountMetaDataStore
import app.navigation.screens.AccountSelectorScreen
import app.payments3.AccountMetaData
import app.payments3.PaymentMethodType
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.Ledger
import com.daimajia.swipe.SwipeLayout
import com.zallavo.presentation.fragments.accountselector.AccountSelectorFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The account selector lists the wallet's accounts with the backend's balances; choosing one keeps it and closes, a row's top-up opens its methods. */
@RunWith(AppTestRunner::class)
class AccountSelectorJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun selectorListsTheAccountsAndChoosesOne() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15174000001", "selector1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // as in ExchangeJobTest; money arrives as an outside deposit would
        Ledger.credit(w, "EUR", BigDecimal("100")); Ledger.credit(w, "USD", BigDecimal("25.5"))
        Steps.toDashboard(a)
        open(a)
        assertEquals(listOf("€100.00", "$25.50"), rows(a).map { r -> r.texts().single { it.id == R.id.vBalance && it.isShown }.text.toString() }) // as shown
        top(a).requireView().v<SwipeRefreshLayout>(R.id.vRefresher).let { Steps.drag(a, it, 400); assertTrue(it.isRefreshing) } // a pull down on the list (laid out off-screen by rows, so dragged at its refresher's place) starts the refresh
        val dollars = account(a, 1)
        assertEquals("USD", dollars.account.currency.name)
        rows(a)[1].v<View>(R.id.vItem).performClick() // the dollar account: kept as the selected one, and the selector closes
        waitFor(a) { top(it) is DashboardFragment }
        assertEquals(AccountMetaData(dollars.account.id, PaymentMethodType.WALLET), GlobalContext.get().get<AccountMetaDataStore>().get().blockingGet())
        open(a)
        val euro = rows(a)[0] as SwipeLayout
        euro.open(false, SwipeLayout.DragEdge.Left) // the euro row swiped: its actions show
        euro.v<ViewGroup>(R.id.vStartActions).getChildAt(0).apply { assertTrue(isShown) }.performClick() // its top-up
        waitFor(a) { top(it) is PaymentMethodSelectionFragment }
    }

    /** The dashboard's way to the selector (DashboardViewModel on GoToSelectAccount); waits for its list. */
    private fun open(a: FragmentActivity) {
        GlobalContext.get().get<AppComponent>().navigate(AccountSelectorScreen(showOnlyCards = false))
        waitFor(a) { top(it) is AccountSelectorFragment && rows(it).size == 2 }
    }

    private fun account(a: FragmentActivity, i: Int) = (list(a).getChildViewHolder(rows(a)[i]) as AccountSelectorViewHolder).item as AccountPlaceholder

    private fun list(a: FragmentActivity) = top(a).requireView().v<RecyclerView>(R.id.vAccountSelectorItems)

    private fun rows(a: FragmentActivity): List<View> {
        val list = list(a)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.vBalance) != null }
    }
}
