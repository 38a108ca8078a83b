package jobs

import android.view.*
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import app.accountselector3.*
import apptest.AppTestRunner
import backend.Wallet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.account.confirm.CreateAccountConfirmFragment
import com.zallavo.presentation.fragments.account.create.CreateAccountFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.profileroot.*
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith

/** Accounts: an identified wallet's dashboard lists its accounts with the backend's balances, and opens one in another currency. */
@RunWith(AppTestRunner::class)
class AccountsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun dashboardListsTheAccountsAndOpensOneInAnotherCurrency() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15120000101", "otto@mail.example").also { Steps.toDashboard(a) }
        identify(a, wallet, "15120000101") // the accounts tab is an identified wallet's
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
        a.v<View>(R.id.vConfirm).performClick()
        waitFor(a) { wallet.accounts.containsKey("USD") && it.findViewById<TextView>(R.id.vSuccessTitle)?.text.toString() == "Account create success title USD" } // the backend keeps the new account, its answer shown
        a.v<View>(R.id.vClose).performClick()
        waitFor(a) { top(it) is DashboardFragment }
        waitFor(a) { titles(accountsTab(a)) == listOf("€ €0.00", "$ $0.00", "Goals header", "Create new account") } // the new account listed, once the tab has the backend's list again
    }

    private fun titles(rows: List<View>) = rows.map { r -> r.texts().filter { it.text.isNotEmpty() }.joinToString(" ") { it.text } }

    private fun rows(a: FragmentActivity, list: RecyclerView): List<View> =
        (0 until list.adapter!!.itemCount).map { p -> list.scrollToPosition(p); layout(a.window.decorView); list.findViewHolderForAdapterPosition(p)!!.itemView }

    /** A wallet not yet identified signs out and in again; sign-in asks for residence, name and address, and the passcode again. */
    private fun identify(a: FragmentActivity, wallet: Wallet, digits: String) {
        Steps.signOut(a)
        type(a, R.id.vPhoneCheckInput, digits); a.v<View>(R.id.vPhoneCheckProceed).performClick(); idle()
        a.v<CaptchaView>(R.id.vPhoneCheckCaptcha).onSuccess.invoke("captcha-token")
        at(a, R.id.vSignInPassword); type(a, R.id.vSignInPassword, "Secret#2024"); a.v<View>(R.id.vSignInProceed).performClick()
        at(a, R.id.vSignInConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        at(a, R.id.vCountryOfResidenceCitizenshipSpinner).performClick(); idle(); sheet(a).v<ViewGroup>(R.id.vResidenceList).getChildAt(0).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceProceed)?.isEnabled == true }; a.v<View>(R.id.vCountryOfResidenceProceed).performClick()
        at(a, R.id.vSetPersonalInfoFirstName) // name and birth date, then the address
        mapOf(R.id.vSetPersonalInfoFirstName to "Otto", R.id.vSetPersonalInfoLastName to "Brandt", R.id.vSetPersonalInfoBirth to "12.03.1990").forEach { (id, s) -> type(a, id, s) }
        idle(); a.v<View>(R.id.vSetPersonalProceed).performClick(); at(a, R.id.vSetAddressCity)
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "5").forEach { (id, s) -> type(a, id, s) }
        idle(); a.v<View>(R.id.vSetAddressProceed).performClick(); at(a, R.id.vRegisterPassCodeKeyboard)
        repeat(2) { Steps.passCodeKeys(a, "2580"); idle() }
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }; Steps.toDashboard(a)
    }

    private fun at(a: FragmentActivity, id: Int): View { waitFor(a) { it.findViewById<View>(id) != null }; return a.v(id) }

    /** The dashboard's accounts tab: its list's rows, laid out one by one. */
    private fun accountsTab(a: FragmentActivity): List<View> {
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        waitFor(a) { (it.findViewById<RecyclerView>(R.id.vAccountItems)?.adapter as? AccountSelectorAdapter)?.items?.none { i -> i is AccountSelectorItem.LoadingItem } == true }
        return rows(a, a.v(R.id.vAccountItems))
    }

    private fun sheet(a: FragmentActivity): View = layout(top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView)

    private fun <T : View> layout(v: T): T = v.apply { measure(spec(1080), spec(4000)); layout(0, 0, 1080, 4000) }
    private fun spec(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
}
