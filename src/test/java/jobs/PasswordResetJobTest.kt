package jobs

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.Wallet
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.cyvirix.CyviRixFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.forgotpassword.confirmation.FendaTorFragment
import com.zallavo.presentation.fragments.passwordreset.restoration.PasswordRestorationFragment
import com.zallavo.presentation.fragments.passwordreset.success.SetNewPasswordSuccessFragment
import com.zallavo.presentation.fragments.profileroot.*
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
import org.robolectric.shadows.ShadowToast

/** Forgot password: from the sign-in screen, the code the backend sends, then a new password that sign-in takes. */
@RunWith(AppTestRunner::class)
class PasswordResetJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun forgotPasswordSetsANewOneOnTheSentCode() {
        val digits = "15191700001"
        val (b, wallet) = toCode(digits, "vera@mail.example")
        waitFor(b) { it.v<TextView>(R.id.vForgotConfirmDescription).text.toString() == "Sms confirmation code was sent to +49*********01" } // the masked phone the code went to
        val code = wallet.pendingCode!!
        // A wrong code: the backend refuses it, its message shows, the password stays.
        code(b, if (code == "11111") "22222" else "11111")
        waitFor(b) { ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" }
        assertTrue(top(b) is FendaTorFragment)
        assertEquals("Secret#2024", wallet.password)
        code(b, code)
        waitFor(b) { top(it) is PasswordRestorationFragment }
        type(b, R.id.vRestorePasswordInput, "Better#2025"); idle()
        b.v<View>(R.id.vRestorePasswordProceed).performClick()
        waitFor(b) { top(it) is SetNewPasswordSuccessFragment }
        assertEquals("Better#2025", wallet.password)
        // The app started again: sign-in refuses the old password and takes the new one.
        b.finish(); idle()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(); toSignIn(c, digits)
        signIn(c, "Secret#2024")
        waitFor(c) { it.v<View>(R.id.vSignInPassword).texts().lastOrNull { t -> t.isShown }?.text.toString() == "Wrong phone number or password" }
        signIn(c, "Better#2025")
        waitFor(c) { top(it) is CyviRixFragment } // the code sent at sign-in
    }

    /** Wrong reset codes up to the backend's limit (3 per code sent): the last answers MAX_ATTEMPTS_REACHED, the app shows it and goes back to sign-in. */
    @Test
    fun wrongCodesUpToTheLimitLeadBackToSignIn() {
        val (b, wallet) = toCode("15236900001", "limit.reset@mail.example")
        val wrong = if (wallet.pendingCode == "11111") "22222" else "11111"
        repeat(2) {
            val toasts = ShadowToast.shownToastCount()
            code(b, wrong)
            waitFor(b) { ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" }
        }
        code(b, wrong)
        waitFor(b) { top(it) is SignInFragment && ShadowToast.getTextOfLatestToast() == "Maximum attempts reached" }
        assertEquals("Secret#2024", wallet.password)
    }

    /** The reset's code sent again: once the code screen's countdown ends, its resend gets a new confirmation and code from the backend (the first one expired), and the new code is taken. */
    @Test
    fun theCodeIsSentAgain() {
        val (b, wallet) = toCode("15241000031", "resend.reset@mail.example")
        Steps.resendAfterCountdown(b, b.v<View>(R.id.vForgotConfirmResendButton), wallet) // the first code expired
        code(b, wallet.pendingCode!!)
        waitFor(b) { top(it) is PasswordRestorationFragment }
    }

    /** From the start: signed up, signed out, forgot password on the sign-in screen, the captcha answered; the code screen. */
    private fun toCode(digits: String, email: String): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val wallet = Steps.signUp(a, digits, email, password = "Secret#2024")
        Steps.toDashboard(a)
        val b = toSignIn(a, digits)
        b.v<View>(R.id.vSignInForgotPassword).performClick(); idle()
        b.v<CaptchaView>(R.id.vCaptcha).onSuccess.invoke("captcha-token") // the captcha widget's answer
        waitFor(b) { top(it) is FendaTorFragment }
        return b to wallet
    }

    private fun signIn(a: FragmentActivity, password: String) { type(a, R.id.vSignInPassword, password); a.v<View>(R.id.vSignInProceed).performClick() }

    private fun code(a: FragmentActivity, code: String) =
        a.v<View>(R.id.vForgotConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(code, 1)

    /** Signed out from the profile, the phone entered again: the phone the backend knows asks for its password. */
    private fun toSignIn(b: FragmentActivity, digits: String): FragmentActivity {
        if (top(b) is DashboardFragment) Steps.signOut(b) else {
            waitFor(b) { it.findViewById<View>(R.id.vRequestNotificationSecondaryButton) != null }
            b.v<View>(R.id.vRequestNotificationSecondaryButton).performClick()
        }
        Steps.phone(b, digits)
        waitFor(b) { top(it) is SignInFragment }
        return b
    }

}
