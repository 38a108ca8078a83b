package jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.Wallet
import com.zallavo.presentation.fragments.beldaria.BeldaRiaFragment
import com.zallavo.presentation.fragments.changepassword.ChangePasswordFragment
import com.zallavo.presentation.fragments.changepasswordsuccess.ChangePasswordSuccessFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.ui.widget.SquareInput
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** JalroTia, the SMS code confirmation (JalroTiaFeature behind BeldaRia) that a password change opens: a wrong code, then the right one. */
@RunWith(AppTestRunner::class)
class JalroTiaJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun theCodeConfirmsThePasswordChangeAndAWrongOneIsRefused() {
        val (a, wallet) = toCode("15167000101", "jalro@mail.example")
        val code = wallet.pendingCode!!
        val wrong = ((code.toInt() + 1) % 100000).toString().padStart(5, '0')
        // A wrong code: the backend refuses it, its message shows, and the squares show that code in error for a second.
        val input = a.v<SquareInput>(R.id.vSignInConfirmInput)
        input.onCreateInputConnection(EditorInfo())!!.commitText(wrong, 1)
        waitFor(a) { input.getChildAt(0).isActivated }
        assertEquals(wrong, input.texts().joinToString("") { it.text })
        assertEquals("Wrong confirmation code", ShadowToast.getTextOfLatestToast())
        assertTrue(top(a) is BeldaRiaFragment)
        assertEquals("Secret#2024", wallet.password)
        waitFor(a) { !input.getChildAt(0).isActivated && input.texts().all { it.text.isEmpty() } } // cleared for the next try
        // The right code: the new password is set and the success screen shows.
        input.onCreateInputConnection(EditorInfo())!!.commitText(code, 1)
        waitFor(a) { top(it) is ChangePasswordSuccessFragment }
        assertEquals("Better#2025", wallet.password)
    }

    /** Wrong codes up to the backend's limit (3 per code sent): the last answers MAX_ATTEMPTS_REACHED, the screen tells the limit is reached and goes to the dashboard; the password stays. */
    @Test
    fun wrongCodesUpToTheLimitLeadToTheDashboard() {
        val (a, wallet) = toCode("15236950001", "limit.jalro@mail.example")
        val input = a.v<View>(R.id.vSignInConfirmInput)
        Steps.wrongCodesToTheLimit(a, input, wallet.pendingCode)
        waitFor(a) { top(it) is DashboardFragment && ShadowToast.getTextOfLatestToast() == "Sms confirmation limit reached" }
        assertEquals("Secret#2024", wallet.password)
    }

    /** A wallet signed up from the start, on the code screen of its password change from Secret#2024 to Better#2025. */
    private fun toCode(digits: String, email: String): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val wallet = Steps.signUp(a, digits, email, password = "Secret#2024")
        Steps.toDashboard(a)
        Steps.securitySetting(a, "Profile security password name")
        waitFor(a) { top(it) is ChangePasswordFragment }
        type(a, R.id.vChangePasswordCurrentPassword, "Secret#2024")
        type(a, R.id.vChangePasswordNewPassword, "Better#2025"); idle()
        a.v<View>(R.id.vChangePasswordProceed).performClick()
        waitFor(a) { top(it) is BeldaRiaFragment }
        return a to wallet
    }
}
