package jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** The transfers tab's calculator when its service is down: the full-screen error asks for a pull, and the pull, once the service is back, loads the calculator. */
@RunWith(AppTestRunner::class)
class PreCalcRefreshJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private val calculator = BackendServer.MOBILE_BACKEND + "v1/android/calculation" // calculation-data and calculation
    private fun precalc(a: FragmentActivity) = top(a).childFragmentManager.fragments.single { it is PreCalcFragment }
    private fun error(a: FragmentActivity) = precalc(a).requireView().v<View>(R.id.vPreCalcError)
    private fun amount(a: FragmentActivity) = precalc(a).requireView().findViewById<View>(R.id.vSenderAmount)?.findViewById<EditText>(R.id.vMoneyInput)
    private fun pull(v: View) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh() // the pull-to-refresh gesture

    @After fun serviceBack() { synchronized(BackendServer.state) { BackendServer.state.outages.remove(calculator) } } // also when the test fails midway

    @Test
    fun aPullLoadsTheCalculatorAfterAnOutage() {
        val a = Steps.start()
        Steps.signUp(a, "15198100001", "pull98@mail.example")
        synchronized(BackendServer.state) { BackendServer.state.outages.add(calculator) } // down before the dashboard makes its tabs
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is PreCalcFragment && f.isResumed } && error(it).isShown }
        assertTrue(error(a).texts().any { it.isShown && it.text.toString() == a.getString(R.string.pull_to_refresh_error_action) })
        val refresher = precalc(a).requireView().v<SwipeRefreshLayout>(R.id.vPreCalcErrorSwipeToRefresh)
        assertTrue(refresher.isEnabled) // the error lets the user pull
        assertNull(amount(a)?.takeIf { it.isShown })

        synchronized(BackendServer.state) { BackendServer.state.outages.remove(calculator) } // the service is back
        Steps.idle(1000)
        assertTrue(error(a).isShown) // nothing reloads by itself
        pull(refresher)
        waitFor(a) { !error(it).isShown && amount(it)?.isShown == true }
        assertFalse(refresher.isEnabled)
        amount(a)!!.apply { requestFocus(); setText("200") }
        waitFor(a) { precalc(it).requireView().findViewById<View>(R.id.vReceiverAmount)?.findViewById<TextView>(R.id.vMoneyInput)?.text?.toString() == "197.04" } // card to card: the 1.5% fee comes out of the 200
    }
}
