/*
 * Takes a new wallet through signup, two outside deposits and identification, then long-presses
 * the dashboard's accounts tab. It checks that the account selector lists both balances and that
 * tapping the dollar row stores that account as the wallet payment source. The helpers lay out the
 * selector's list by hand and keep only rows that show a balance.
 */
package jobs

import account.selector.AccountListItem.AccountItem.AccountPlaceholder
import accountselector2.AccountSelectorViewHolder
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.history.AccountMetaDataStore
import app.payments3.AccountMetaData
import app.payments3.PaymentMethodType
import apptest.AppTestRunner
import backend.Ledger
import com.zallavo.presentation.fragments.accountselector.AccountSelectorFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The dashboard's long press on its accounts tab opens the account selector (an identified wallet's); choosing an account there keeps it. */
@RunWith(AppTestRunner::class)
class AccountSelectorLongPressJobTest {
    /**
     * Runs once, before any test of the class; signup and the ledger credits need the backend.
     */
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun longPressOnTheAccountsTabOpensTheSelector() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15193000001", "longpress1@mail.example")
        Ledger.credit(w, "EUR", BigDecimal("70")); Ledger.credit(w, "USD", BigDecimal("12.25")) // money arrives as an outside deposit would
        Steps.toDashboard(a)
        Steps.identify(a, w, "15193000001") // the accounts tab is an identified wallet's
        assertEquals("SIMPLE_IDENT", w.identificationStatus)
        // The tab exists only once identification has returned to the dashboard, so the press
        // waits for it.
        waitFor(a) { it.findViewById<View>(R.id.accounts) != null }
        // performLongClick returns true only if a long-click listener took the press.
        assertEquals(true, a.v<View>(R.id.accounts).performLongClick())
        waitFor(a) { top(it) is AccountSelectorFragment && rows(it).size == 2 }
        assertEquals(listOf("€70.00", "$12.25"), rows(a).map { r -> r.texts().single { it.id == R.id.vBalance }.text.toString() })
        // The row's item is read before the tap, because the tap closes the selector and its list.
        val dollars = (list(a).getChildViewHolder(rows(a)[1]) as AccountSelectorViewHolder).item as AccountPlaceholder
        rows(a)[1].v<View>(R.id.vItem).performClick()
        waitFor(a) { top(it) is DashboardFragment }
        assertEquals(AccountMetaData(dollars.account.id, PaymentMethodType.WALLET), GlobalContext.get().get<AccountMetaDataStore>().get().blockingGet())
    }

    private fun list(a: FragmentActivity) = top(a).requireView().v<RecyclerView>(R.id.vAccountSelectorItems)

    private fun rows(a: FragmentActivity): List<View> {
        val list = list(a)
        // The test host does not lay out the list, so it has no children to read without this
        // fixed 1080 by 4000 measure and layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 4000)
        // Rows without a balance view are dropped, so indexes 0 and 1 are the euro and dollar
        // accounts.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.vBalance) != null }
    }
}
