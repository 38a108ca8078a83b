/*
 * Runs the app under the test runner against a backend started once for the class. It signs a new
 * wallet up, identifies it, signs out, then marks the backend's wallet as expired and signs back
 * in with the old password. Each step waits for the expected top fragment before it acts. At the
 * end the backend wallet must hold the new password with its expiry cleared, and the app must
 * reach the passcode and the dashboard.
 */
package jobs

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.forgotpassword.confirmation.FendaTorFragment
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.passwordreset.expired.ChangeExpiredPasswordFragment
import com.zallavo.presentation.fragments.passwordreset.restoration.PasswordRestorationFragment
import com.zallavo.presentation.fragments.passwordreset.success.SetNewPasswordSuccessFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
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

/** Sign-in with an expired password: the change-expired-password screen, the code sent, a new password; the app goes on to the passcode. */
@RunWith(AppTestRunner::class)
class ExpiredPasswordJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun anExpiredPasswordIsChangedAtSignIn() {
        val digits = "15191700071"
        val a = Steps.start()
        val wallet = Steps.signUp(a, digits, "nora@mail.example", password = "Secret#2024")
        Steps.toDashboard(a)
        Steps.identify(a, wallet, digits) // identified, a new password leads to the passcode
        Steps.signOut(a)
        // The flag is set after sign-out, so the next sign-in with the old password is the first
        // one to meet the expiry.
        wallet.passwordExpired = true // the server's password policy: the wallet's password has expired
        Steps.phone(a, digits)
        waitFor(a) { top(it) is SignInFragment }
        type(a, R.id.vSignInPassword, "Secret#2024"); a.v<View>(R.id.vSignInProceed).performClick()
        waitFor(a) { top(it) is ChangeExpiredPasswordFragment }
        a.v<View>(R.id.vChangeExpiredPasswordProceed).performClick(); idle()
        // The captcha's success callback is invoked directly with a token instead of being solved
        // on screen.
        a.v<CaptchaView>(R.id.vChangeExpiredPasswordCaptcha).onSuccess.invoke("captcha-token")
        waitFor(a) { top(it) is FendaTorFragment }
        // The backend's pending code is committed through the field's own input connection, as a
        // keyboard would send it; either !! fails the test if there is no connection or no code.
        a.v<View>(R.id.vForgotConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        waitFor(a) { top(it) is PasswordRestorationFragment }
        type(a, R.id.vRestorePasswordInput, "better"); idle()
        assertFalse(a.v<View>(R.id.vRestorePasswordProceed).isEnabled) // the screen's own checks: no capital, digit or symbol
        type(a, R.id.vRestorePasswordInput, "Better#2025"); idle()
        a.v<View>(R.id.vRestorePasswordProceed).performClick()
        waitFor(a) { top(it) is SetNewPasswordSuccessFragment }
        assertEquals("Better#2025", wallet.password)
        assertFalse(wallet.passwordExpired)
        a.v<View>(R.id.vSetPasswordSuccessProceed).performClick()
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        // The passcode is typed twice, with an idle after each, so the screen handles the first
        // entry before the second arrives.
        repeat(2) { Steps.passCodeKeys(a, "2580"); idle() }
        waitFor(a) { top(it) is DashboardFragment || top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }
        if (top(a) !is DashboardFragment) Steps.toDashboard(a)
    }

}
