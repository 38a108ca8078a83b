/*
 * Signs a wallet up through the app, leaves it by the forgotten-passcode route, then signs the
 * same phone in by password once the backend flags the wallet for a document refresh, and checks
 * that sign-in stops on the text screen. The flag is set only after the log-out has settled, so
 * sign-up and the first dashboard visit run as usual. The same digits drive sign-up and the later
 * phone entry, so sign-in finds this wallet.
 */
package jobs

import android.view.View
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.passcode.unlock.UnlockLogOutConfirmationDialogFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.signin.SignInFragment
import com.zallavo.presentation.fragments.text.TextFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A wallet whose document must be refreshed: sign-in by its password answers DOCUMENT_REFRESH_REQUIRED_BASIC and shows the text screen saying so. */
@RunWith(AppTestRunner::class)
class DocumentRefreshJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aDocumentRefreshStopsSignInOnTheTextScreen() {
        val digits = "15127280001"
        val a = Steps.start()
        val wallet = Steps.signUp(a, digits, "olga@mail.example", password = "Secret#2025")
        Steps.toDashboard(a)
        val b = Steps.forgotPassCode(a)
        // Confirms the log-out: the dialog is the single one of its type among the top fragment's
        // children, and its end button leaves the wallet.
        top(b).childFragmentManager.fragments.filterIsInstance<UnlockLogOutConfirmationDialogFragment>().single().dialog!!.findViewById<View>(R.id.vGeneralDialogEndButton)!!.performClick()
        // The phone check must also have finished loading (its proceed button shows no progress)
        // before the digits are typed.
        waitFor(b) { top(it) is PhoneCheckFragment && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
        wallet.documentRefresh = "DOCUMENT_REFRESH_REQUIRED_BASIC" // the bank asks for the document again
        Steps.phone(b, digits)
        waitFor(b) { top(it) is SignInFragment }
        type(b, R.id.vSignInPassword, "Secret#2025"); b.v<View>(R.id.vSignInProceed).performClick()
        waitFor(b) { top(it) is TextFragment }
        assertTrue(top(b).requireView().texts().any { it.isShown && it.text.toString() == "Document refresh required" })
    }
}
