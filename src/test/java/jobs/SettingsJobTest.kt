package jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.beldaria.BeldaRiaFragment
import com.zallavo.presentation.fragments.changepassword.ChangePasswordFragment
import com.zallavo.presentation.fragments.changepasswordsuccess.ChangePasswordSuccessFragment
import com.zallavo.presentation.fragments.forgotpassword.confirmation.FendaTorFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** Profile and settings: the password changed from the security settings, on the current one and the SMS code. */
@RunWith(AppTestRunner::class)
class SettingsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun passwordChangeTakesTheCurrentPasswordAndTheCode() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15111640102", "mira@mail.example", password = "Secret#2024")
        Steps.toDashboard(a)
        Steps.securitySetting(a, "Profile security password name")
        waitFor(a) { top(it) is ChangePasswordFragment }
        // A wrong current password: the backend refuses it, its message shows in that field.
        type(a, R.id.vChangePasswordCurrentPassword, "Wrong#2024")
        type(a, R.id.vChangePasswordNewPassword, "better2025"); idle() // no capital, no symbol: the rules refuse it
        assertFalse(a.v<View>(R.id.vChangePasswordProceed).isEnabled)
        type(a, R.id.vChangePasswordNewPassword, "Better#2025"); idle()
        assertTrue(a.v<View>(R.id.vChangePasswordProceed).isEnabled) // the new password meets the rules
        a.v<View>(R.id.vChangePasswordProceed).performClick()
        waitFor(a) { it.v<View>(R.id.vChangePasswordCurrentPassword).texts().any { t -> t.isShown && t.text.toString() == "Wrong current password" } }
        assertTrue(top(a) is ChangePasswordFragment)
        assertEquals("Secret#2024", wallet.password)
        // The refusal leaves the form to be corrected: the current password's field takes input again, Continue takes a tap.
        assertTrue(a.v<View>(R.id.vChangePasswordCurrentPassword).v<View>(R.id.vInputFieldEditText).isEnabled && a.v<View>(R.id.vChangePasswordProceed).isClickable)
        // The right one with the current password as the new one: the backend refuses it, the app's message shows in the new one's field.
        type(a, R.id.vChangePasswordCurrentPassword, "Secret#2024"); type(a, R.id.vChangePasswordNewPassword, "Secret#2024"); idle()
        a.v<View>(R.id.vChangePasswordProceed).performClick()
        waitFor(a) { it.v<View>(R.id.vChangePasswordNewPassword).texts().any { t -> t.isShown && t.text.toString() == "Password expired used password error text" } }
        assertTrue(top(a) is ChangePasswordFragment)
        // A new one: the change waits for the code sent to the phone.
        type(a, R.id.vChangePasswordNewPassword, "Better#2025"); idle()
        a.v<View>(R.id.vChangePasswordProceed).performClick()
        waitFor(a) { top(it) is BeldaRiaFragment }
        assertEquals("Secret#2024", wallet.password)
        a.v<View>(R.id.vSignInConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        waitFor(a) { top(it) is ChangePasswordSuccessFragment }
        assertEquals("Better#2025", wallet.password)
    }

    /** Forgot password on the change-password screen: it shows the captcha, whose answer requests the reset; the code screen. */
    @Test
    fun forgotPasswordOnTheChangeScreenOpensTheResetCode() {
        val a = Steps.start()
        Steps.signUp(a, "15278000001", "forgot.change@mail.example", password = "Secret#2024")
        Steps.toDashboard(a)
        Steps.securitySetting(a, "Profile security password name")
        waitFor(a) { top(it) is ChangePasswordFragment }
        a.v<View>(R.id.vChangePasswordForgotPassword).performClick(); idle()
        assertTrue(a.v<View>(R.id.vCaptcha).isShown)
        a.v<CaptchaView>(R.id.vCaptcha).onSuccess.invoke("captcha-token") // the captcha widget's answer
        waitFor(a) { top(it) is FendaTorFragment }
    }
}
