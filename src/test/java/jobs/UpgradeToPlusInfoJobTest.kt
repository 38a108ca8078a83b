package jobs

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.Ledger
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.accounts.AccountsFragment
import com.zallavo.presentation.fragments.externalcardwithdrawal.ExternalCardWithdrawalFragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.presentation.fragments.upgradetoplusinfo.UpgradeToPlusInfoFragment
import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A withdrawal to a card above what a BASIC wallet (below PLUS) may pay out at once: the backend refuses it, the screen offers the upgrade, its link opens the upgrade-to-PLUS sheet, whose button leads to the identification. */
@RunWith(AppTestRunner::class)
class UpgradeToPlusInfoJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aBasicWalletsLargeWithdrawalOffersTheUpgrade() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15205000201", "plus1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("400")) // money arrives as an outside deposit would
        Steps.toDashboard(a); Steps.identify(a, w, "15205000201") // signed in again, the app loads the wallet as the backend now holds it
        val dashboard = top(a)
        dashboard.requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val accounts = { dashboard.requireView().findViewById<RecyclerView>(R.id.vAccountItems) }
        waitFor(a) { accounts()?.getChildAt(0)?.texts()?.any { it.text == "€400.00" } == true }
        accounts()!!.getChildAt(0).performClick()
        waitFor(a) { top(it) is AccountsFragment }
        top(a).requireView().v<View>(R.id.vSend).performClick()
        waitFor(a) { top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == "Transfers method bank card" } }
        val methods = a.v<RecyclerView>(R.id.vTransferItems)
        (0 until methods.childCount).map { methods.getChildAt(it) }.first { c -> c.texts().any { it.text == "Transfers method bank card" } }.performClick()
        waitFor(a) { top(it) is ExternalCardWithdrawalFragment }
        val field = a.v<TextInputLayout>(R.id.vPaymentAmountContainer)
        a.v<EditText>(R.id.vPaymentAmount).apply { requestFocus(); setText("300") } // more than a BASIC wallet pays out to a card at once
        waitFor(a) { field.error != null }
        assertEquals("A BASIC wallet pays out to a card at most 200.00 EUR at once", field.error.toString())
        val link = a.v<TextView>(R.id.vInfoBlockUpgradeAccount)
        assertTrue(link.isShown); assertEquals("External card upgrade info", link.text.toString())
        assertTrue(a.v<View>(R.id.vProceed).texts().any { it.text == "From basic to premium upgrade to plus" }) // the proceed button offers the upgrade too
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { link.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, link.totalPaddingLeft + 2f, link.totalPaddingTop + 2f, 0)) } // a tap on the link (all its text)
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is UpgradeToPlusInfoFragment } }
        val sheet = (top(a).childFragmentManager.fragments.single { it is UpgradeToPlusInfoFragment } as DialogFragment).dialog!!.window!!.decorView
        assertEquals(listOf("From basic to premium get limit", "From basic to premium description", "From basic to premium upgrade to plus", "From basic to premium close"),
            listOf(R.id.vGetLimitTitle, R.id.vDescription, R.id.vProceed, R.id.vClose).map { sheet.v<TextView>(it).text.toString() })
        sheet.v<View>(R.id.vProceed).performClick() // the upgrade: on to the identification
        waitFor(a) { top(it) is WelvoNoFragment }
    }
}
