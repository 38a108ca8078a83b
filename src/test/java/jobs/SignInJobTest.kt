package jobs

import android.net.*
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.*
import apptest.AppTestRunner
import backend.BackendServer
import backend.Wallet
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.cyvirix.CyviRixFragment
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.residence.CountryOfResidenceFragment
import com.zallavo.presentation.fragments.signin.SignInFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** Sign-in: a wallet made by sign-up through the app; the app started again signs in with its phone and password. */
@RunWith(AppTestRunner::class)
class SignInJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun signInTakesTheSignedUpPasswordOnly() {
        val a = Steps.start()
        Steps.phone(a, "15187654321")
        Steps.countries(a)
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null }
        type(a, R.id.vEnterEmailInput, "bob@mail.example")
        a.v<View>(R.id.vEnterEmailProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterPasswordInput) != null }
        listOf(R.id.vPasswordFirst, R.id.vPasswordRepeat).forEach { type(a, it, "Secret#2024") }
        Steps.tap(a, R.id.vEnterPasswordProceed); idle()
        assertEquals(listOf<String>(), Steps.shown(a.v<CaptchaView>(R.id.vEnterPasswordCaptcha))) // the check asks, its error and retry hidden
        a.v<CaptchaView>(R.id.vEnterPasswordCaptcha).onSuccess.invoke("captcha-token")
        waitFor(a) { it.findViewById<View>(R.id.vSignUpConfirmInput) != null }
        val wallet = BackendServer.state.walletByPhone("+4915187654321")!!
        a.v<View>(R.id.vSignUpConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1) // the SMS code
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        a.finish(); idle()
        // The app started again, before a passcode was set: the phone the backend knows asks for its password.
        val b = Steps.start().also { Steps.phone(it, "15187654321") }
        waitFor(b) { top(it) is SignInFragment }
        type(b, R.id.vSignInPassword, "   "); idle() // a blank password: not sent
        assertFalse(b.v<View>(R.id.vSignInProceed).isEnabled)
        signIn(b, "Wrong#2024")
        waitFor(b) { it.v<View>(R.id.vSignInPassword).texts().lastOrNull { t -> t.isShown }?.text.toString() == "Wrong phone number or password" } // the backend's refusal
        assertTrue(top(b) is SignInFragment)
        val before = fullSessions(wallet.id)
        signIn(b, "Secret#2024")
        waitFor(b) { top(it) is CyviRixFragment } // the code sent at sign-in
        // A wrong code: the backend refuses it, its message shows, the squares clear for the next try.
        val input = b.v<View>(R.id.vSignInConfirmInput)
        input.onCreateInputConnection(EditorInfo())!!.commitText(if (wallet.pendingCode == "11111") "22222" else "11111", 1)
        waitFor(b) { ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" }
        assertTrue(top(b) is CyviRixFragment)
        waitFor(b) { input.texts().all { it.text.isEmpty() } }
        input.onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        waitFor(b) { top(it) is CountryOfResidenceFragment } // a wallet not yet identified goes on to identification
        assertEquals(before + 1, fullSessions(wallet.id)) // the temp token became a full one
    }

    /** The sign-in code sent again: once the code screen's countdown ends, its resend signs in again and the backend sends a new code, which the screen takes. */
    @Test
    fun theCodeIsSentAgain() {
        val (a, wallet) = toCode("15234000001", "resend.signin@mail.example")
        Steps.resendAfterCountdown(a, a.v<View>(R.id.vSignInConfirmResendButton), wallet) // signed in again: a new code sent
        a.v<View>(R.id.vSignInConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        waitFor(a) { top(it) is CountryOfResidenceFragment }
    }

    /** Wrong sign-in codes up to the backend's limit (3 per code sent): the last answers MAX_ATTEMPTS_REACHED, the screen tells the limit is reached and goes back to the phone; signed in again, the new code is taken. */
    @Test
    fun wrongCodesUpToTheLimitLeadBackToThePhone() {
        val digits = "15236600001"
        val (a, wallet) = toCode(digits, "limit.signin@mail.example")
        val input = a.v<View>(R.id.vSignInConfirmInput)
        Steps.wrongCodesToTheLimit(a, input, wallet.pendingCode)
        waitFor(a) { top(it) is PhoneCheckFragment && ShadowToast.getTextOfLatestToast() == "Sms confirmation limit reached" }
        Steps.phone(a, digits)
        waitFor(a) { top(it) is SignInFragment }
        signIn(a, "Secret#2024")
        waitFor(a) { top(it) is CyviRixFragment }
        Steps.code(a, R.id.vSignInConfirmInput, digits)
        waitFor(a) { top(it) is CountryOfResidenceFragment }
    }

    /** Back on the password screen returns to the phone screen, where another number can be typed; the app stays open. */
    @Test
    fun backOnThePasswordScreenReturnsToThePhone() {
        BackendServer.state.createWallet("+4915282000001", "back.signin@mail.example", "Secret#2024") // a wallet the phone screen knows
        val a = Steps.start()
        Steps.phone(a, "15282000001")
        waitFor(a) { top(it) is SignInFragment }
        a.onBackPressed()
        waitFor(a) { top(it) is PhoneCheckFragment }
        assertFalse(a.isFinishing)
    }

    /** A wallet signed up from the start, signed out, then signed in again with its phone and password; the code screen. */
    private fun toCode(digits: String, email: String): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val wallet = Steps.signUp(a, digits, email); Steps.toDashboard(a)
        Steps.signOut(a); Steps.phone(a, digits)
        waitFor(a) { top(it) is SignInFragment }
        signIn(a, "Secret#2024")
        waitFor(a) { top(it) is CyviRixFragment }
        return a to wallet
    }
    private fun fullSessions(walletId: String) = BackendServer.state.sessions.values.count { it.walletId == walletId && it.full }
    private fun signIn(a: FragmentActivity, password: String) { type(a, R.id.vSignInPassword, password); Steps.tap(a, R.id.vSignInProceed) }
}
