package jobs

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.accounts.AccountsFragment
import com.zallavo.presentation.fragments.mail.MailFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.v
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The account screen's alerts: an identified wallet with its e-mail unconfirmed sees both alerts; the mail one opens the mail confirmation, and once closed it is gone. */
@RunWith(AppTestRunner::class)
class AccountAlertsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun pager(a: androidx.fragment.app.FragmentActivity) = Steps.top(a).requireView().v<ViewPager2>(R.id.vAccountAlerts)
    private fun shown(a: androidx.fragment.app.FragmentActivity) = (0 until pager(a).adapter!!.itemCount).map { i ->
        pager(a).currentItem = i; Steps.idle(200); pager(a).texts().filter { it.isShown }.joinToString { it.text } }

    @Test
    fun mailAlertOpensTheMailConfirmationAndClosesForGood() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15196000001", "alerts1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // what other jobs would have done first: only an identified wallet has the home tab's accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15196000001")
        Steps.euroAccount(a, "€0.00") // once its row is loaded (while loading, the list's first row is a placeholder)
        Steps.waitFor(a) { Steps.top(it) is AccountsFragment && pager(it).adapter!!.itemCount == 2 }
        assertEquals(listOf("Verify your identity", "Confirm mail alert"), shown(a)) // by priority; the backend keeps the e-mail unconfirmed
        val mail = { pager(a).texts().first { it.text == "Confirm mail alert" }.parent as View }
        mail().performClick()
        Steps.waitFor(a) { Steps.top(it) is MailFragment }
        a.onBackPressedDispatcher.onBackPressed()
        Steps.waitFor(a) { Steps.top(it) is AccountsFragment && pager(it).adapter!!.itemCount == 2 }
        shown(a); mail().v<View>(R.id.vCloseAlert).performClick()
        Steps.waitFor(a) { pager(it).adapter!!.itemCount == 1 }
        assertEquals(listOf("Verify your identity"), shown(a))
        assertEquals(false, w.emailValidated)
    }
}
