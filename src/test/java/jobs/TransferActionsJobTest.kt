package jobs

import android.view.View
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.requestfundgeneratelink.ZaltaFenLinkFragment
import com.zallavo.presentation.fragments.scanqrcode.ScanQrCodeFragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.wallet.R
import jobs.Steps.shown
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The accounts tab's transfer actions: all transfers opens the transfers list, request funds the funds link screen, scan QR code the QR scanner. */
@RunWith(AppTestRunner::class)
class TransferActionsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun eachActionOpensItsScreen() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15217000001", "tara@mail.example")
        Steps.toDashboard(a)
        Steps.identify(a, w, "15217000001") // the accounts tab lists an identified wallet's accounts
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val opened = listOf(
            Triple(R.id.vAllContainer to "All transfers", TransfersFragment::class.java, "Transfers header"),
            Triple(R.id.vRequestFundContainer to "Request funds", ZaltaFenLinkFragment::class.java, "Request funds link title"),
            Triple(R.id.vScanQrContainer to "Scan qr code", ScanQrCodeFragment::class.java, "Scan qr code hint"), // its hint under the camera box; the camera's request left unanswered
        )
        opened.forEach { (action, screen, text) ->
            waitFor(a) { top(it) is DashboardFragment && it.findViewById<View>(R.id.vTransferActionButtons)?.isShown == true }
            assertEquals(listOf(action.second), shown(a.v<View>(action.first))) // the action's label
            Steps.tap(a, action.first) // its icon and label, shown with a size
            waitFor(a) { screen.isInstance(top(it)) && text in shown(it) } // the action's screen, with its text shown
            a.onBackPressedDispatcher.onBackPressed()
        }
    }
}
