package jobs

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.*
import com.zallavo.presentation.fragments.belrirex.BelriRexFragment
import com.zallavo.presentation.fragments.cardpayment.CardPaymentFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** The card payment screen pulled to refresh: the screen stays, its methods load again and the amount is priced again. */
@RunWith(AppTestRunner::class)
class CardPaymentRefreshJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun pull(v: View) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh() // the pull-to-refresh gesture

    @Test
    fun aPulledCardPaymentReloadsItsMethodsAndStays() {
        val (a, w) = TransferSteps.toCardPayment("15198000001", "pull@mail.example", "PIA LANG")
        val priced = { BackendServer.state.precalcs.values.count { it.walletId == w.id } } // the backend's calculations of this wallet's payments
        val before = priced()
        pull(a.v(R.id.vSwipeToRefreshContainer)); idle(1000)
        assertTrue(top(a) is CardPaymentFragment) // the reload neither closes the screen nor opens a page
        waitFor(a) { priced() == before + 1 && a.v<View>(R.id.vPay).isEnabled } // the methods loaded again, the method kept and the amount priced again
        assertEquals("Card payment send €20.30", a.v<TextView>(R.id.vPay).text.toString())
        Steps.tap(a, R.id.vPay)
        waitFor(a) { top(it) is BelriRexFragment } // the payment goes on to its SMS code
        assertEquals("20.30", w.operations.last()["fromSum"].asJsonObject["amount"].asString)
    }
}
