package jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.BackendServer
import backend.Wallet
import com.google.gson.JsonParser
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.password.EnterPasswordFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.signupconfirmation.SignUpConfirmationFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Sign-up from the start: phone, residence and citizenship, e-mail, password, the SMS code; then the passcode, typed twice, which stores the wallet's private data and offers the sensor; then the dashboard. */
@RunWith(AppTestRunner::class)
class SignUpJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun signUpMakesAConfirmedWalletAndAsksForAPasscode() {
        val a = toPassword("15123456789", "ann@mail.example")
        // Passwords that differ: the repeat shows the check's own message, the screen stays.
        type(a, R.id.vPasswordFirst, "Secret#2024"); type(a, R.id.vPasswordRepeat, "Secret#2025"); password(a)
        waitFor(a) { it.v<View>(R.id.vPasswordRepeat).texts().any { t -> t.isShown && t.text.toString() == "Create password not match" } }
        assertTrue(top(a) is EnterPasswordFragment)
        type(a, R.id.vPasswordRepeat, "Secret#2024"); password(a)
        // A wrong SMS code: the backend refuses it, its message shows, the squares empty for the next try.
        waitFor(a) { it.findViewById<View>(R.id.vSignUpConfirmInput) != null }
        val wallet = BackendServer.state.walletByPhone("+4915123456789")!!
        val input = a.v<View>(R.id.vSignUpConfirmInput)
        input.onCreateInputConnection(EditorInfo())!!.commitText(if (wallet.pendingCode == "11111") "22222" else "11111", 1)
        waitFor(a) { ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" && input.texts().all { it.text.isEmpty() } }
        assertTrue(top(a) is SignUpConfirmationFragment && !wallet.registrationConfirmed)
        input.onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1) // the SMS code
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        Steps.passCodeTwice(a, "2580") // ends at the sensor offer
        assertEquals("+4915123456789", wallet.phone) // Germany's code, the default country, before the typed digits
        assertEquals(listOf("ann@mail.example", "Secret#2024"), listOf(wallet.email, wallet.password))
        assertTrue(wallet.registrationConfirmed)
        assertEquals(276, wallet.profile!!.get("citizenship").asInt) // Germany, the first country
        val store = wallet.secureStore.values.single() // the wallet's private data, guarded by the passcode
        assertEquals("2580", store.passCode)
        val token = JsonParser.parseString(store.privateData).asJsonObject["accessToken"].asString
        assertEquals(wallet.id, BackendServer.state.sessions.getValue(token).walletId)
        Steps.toDashboard(a) // the sensor taken: the wallet opens on its dashboard
    }

    /** The sign-up code sent again: once the countdown ends and the captcha answers, the resend registers the phone again; the backend, its wallet not yet confirmed, sends a new code, which confirms it. */
    @Test
    fun theCodeIsSentAgain() {
        val (a, wallet) = toCode("15234000002", "resend.signup@mail.example")
        val first = wallet.pendingCode
        val resend = a.v<View>(R.id.vSignUpConfirmResendButton)
        repeat(8) { if (!resend.isShown) idle(10000) } // the countdown runs first
        a.v<CaptchaView>(R.id.vSignUpConfirmCaptcha).onSuccess.invoke("captcha-token"); idle() // the captcha asked again
        resend.performClick()
        waitFor(a) { wallet.pendingCode != first }
        assertTrue(top(a) is SignUpConfirmationFragment && !wallet.registrationConfirmed)
        a.v<View>(R.id.vSignUpConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        assertTrue(wallet.registrationConfirmed)
    }

    /** An e-mail another wallet has: the backend refuses the sign-up, the password screen shows the app's own message, whose action goes back to the e-mail screen; no wallet is made. */
    @Test
    fun anEmailOfAnotherWalletIsRefused() {
        BackendServer.state.createWallet("+4915238000001", "taken@mail.example", "Secret#2024") // the other wallet, made outside this app
        val a = toPassword("15238000002", "taken@mail.example")
        listOf(R.id.vPasswordFirst, R.id.vPasswordRepeat).forEach { type(a, it, "Secret#2024") }; password(a)
        waitFor(a) { Steps.shown(it.v<View>(R.id.vEnterPasswordError)).contains("Email already exist") }
        assertNull(BackendServer.state.walletByPhone("+4915238000002"))
        Steps.click(a.v<View>(R.id.vEnterPasswordError), "Email already exist set new")
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null && it.findViewById<View>(R.id.vEnterPasswordInput) == null }
    }

    /** A number no phone can have (three digits after Germany's +49): the phone screen's own check shows its message, the screen stays, no wallet is made. */
    @Test
    fun aPhoneThatCannotBeIsRefused() {
        val a = Steps.start()
        Steps.phone(a, "152")
        waitFor(a) { Steps.shown(it).contains("Phone check invalid phone error") }
        assertTrue(top(a) is PhoneCheckFragment); assertNull(BackendServer.state.walletByPhone("+49152"))
    }

    /** The e-mail screen's own check: proceed is on only for an address of a valid form; one without its @ turns it off again. */
    @Test
    fun aMalformedEmailKeepsProceedOff() {
        val a = Steps.start()
        Steps.phone(a, "15262000003"); Steps.countries(a)
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null }
        val proceed = a.v<View>(R.id.vEnterEmailProceed)
        type(a, R.id.vEnterEmailInput, "eve@mail.example")
        waitFor(a) { proceed.isEnabled }
        type(a, R.id.vEnterEmailInput, "eve.mail.example")
        waitFor(a) { !proceed.isEnabled }
    }

    /** Wrong sign-up codes up to the backend's limit (3 per code sent): the last answers MAX_ATTEMPTS_REACHED, and the screen goes back to the phone without a message. */
    @Test
    fun wrongCodesUpToTheLimitLeadBackToThePhone() {
        val (a, wallet) = toCode("15236600002", "limit.signup@mail.example")
        val input = a.v<View>(R.id.vSignUpConfirmInput)
        val toasts = Steps.wrongCodesToTheLimit(a, input, wallet.pendingCode)
        waitFor(a) { top(it) is PhoneCheckFragment }
        assertTrue(ShadowToast.shownToastCount() == toasts && !wallet.registrationConfirmed)
    }

    /** From the start: the phone, residence and citizenship, the e-mail; the password screen. */
    private fun toPassword(digits: String, email: String): FragmentActivity {
        val a = Steps.start()
        Steps.phone(a, digits); Steps.countries(a)
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null }
        type(a, R.id.vEnterEmailInput, email); a.v<View>(R.id.vEnterEmailProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterPasswordInput) != null }
        return a
    }

    /** From the start to the SMS code screen: the password typed twice and sent; the new wallet, +49 and the digits. */
    private fun toCode(digits: String, email: String): Pair<FragmentActivity, Wallet> {
        val a = toPassword(digits, email)
        listOf(R.id.vPasswordFirst, R.id.vPasswordRepeat).forEach { type(a, it, "Secret#2024") }; password(a)
        waitFor(a) { it.findViewById<View>(R.id.vSignUpConfirmInput) != null }
        return a to BackendServer.state.walletByPhone("+49$digits")!!
    }

    /** The password screen's proceed, then the captcha widget's answer. */
    private fun password(a: FragmentActivity) {
        idle(); a.v<View>(R.id.vEnterPasswordProceed).performClick(); idle()
        a.v<CaptchaView>(R.id.vEnterPasswordCaptcha).onSuccess.invoke("captcha-token")
    }
}
