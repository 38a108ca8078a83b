package jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.accounts.AccountsFragment
import com.zallavo.presentation.fragments.nearbysearch.NearbySearchFragment
import com.zallavo.presentation.fragments.nearbysearch.NearbySearchStateParcelable
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The Nearby search: from the euro account's send action, the transfers screen's nearby people entry opens the search for wallets nearby. */
@RunWith(AppTestRunner::class)
class NearbySearchJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun transfersOpenTheNearbySearch() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15185000002", "nearby2@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // as in FundsLinkJobTest: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15185000002") // signed in again, the app loads the wallet as the backend now holds it
        val dashboard = top(a)
        dashboard.requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val accounts = { dashboard.requireView().findViewById<RecyclerView>(R.id.vAccountItems) }
        waitFor(a) { accounts()?.getChildAt(0)?.texts()?.any { it.text == "€0.00" } == true }
        accounts()!!.getChildAt(0).performClick() // the euro account
        waitFor(a) { top(it) is AccountsFragment }
        top(a).requireView().v<View>(R.id.vSend).performClick() // its send action: the transfers screen
        val entry = "Transfers method nearby people title"
        waitFor(a) { top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == entry } }
        val list = a.v<RecyclerView>(R.id.vTransferItems)
        (0 until list.childCount).map { list.getChildAt(it) }.first { c -> c.texts().any { it.text == entry } }.performClick()
        waitFor(a) { top(it) is NearbySearchFragment }
        val screen = top(a).requireView()
        assertEquals(listOf("Nearby search bar title", "Nearby search title", "Nearby search subtitle"), screen.texts().map { it.text.toString() })
        val opened = top(a).requireArguments().getParcelable<NearbySearchStateParcelable>("BUNDLE_STATE")!!.walletAccount!!
        assertEquals(listOf("EUR", "0.00"), listOf(opened.currency, opened.balance)) // the search pays from the account it was opened for
        assertEquals(0, screen.v<RecyclerView>(R.id.vAdsContainer).adapter!!.itemCount) // no other wallet advertises itself in reach of this device
        screen.v<View>(R.id.vNavBar).v<View>(R.id.vBack).performClick() // back to the transfers screen
        waitFor(a) { top(it) is TransfersFragment }
    }
}
