package jobs

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.BackendServer
import backend.Wallet
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profileroot.SignOutConfirmationDialogFragment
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

/** A wallet the bank has locked: sign-in by its password, or the restarted app's passcode, shows the can-not-proceed screen (the permanent block). */
@RunWith(AppTestRunner::class)
class LockedWalletJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aLockedWalletCanNotSignIn() {
        val (a, _) = toSignIn("15191800081", "ida@mail.example")
        type(a, R.id.vSignInPassword, "Secret#2024"); a.v<View>(R.id.vSignInProceed).performClick()
        waitFor(a) { top(it) is CanNotProceedFragment }
        assertTrue(top(a).requireView().texts().any { it.isShown && it.text.toString() == "User locked message" })
    }

    /** Its password forgotten on the sign-in screen: the backend refuses the reset (WALLET_IS_LOCKED), the can-not-proceed screen shows the reset's block. */
    @Test
    fun aLockedWalletCanNotResetItsPassword() {
        val (a, wallet) = toSignIn("15241000011", "locked.reset@mail.example")
        a.v<View>(R.id.vSignInForgotPassword).performClick(); idle()
        a.v<CaptchaView>(R.id.vCaptcha).onSuccess.invoke("captcha-token")
        waitFor(a) { top(it) is CanNotProceedFragment }
        assertTrue(top(a).requireView().texts().any { it.isShown && it.text.toString() == "Reset password user locked title" })
        assertTrue(BackendServer.state.resetRequests.values.none { it.walletId == wallet.id })
    }

    @Test
    fun aWalletLockedWhileSignedInStopsAfterThePasscode() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15191800082", "ivo@mail.example", passcode = "2580")
        Steps.toDashboard(a)
        a.finish(); idle()
        wallet.locked = true // the bank locks the wallet while the app is signed in
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(b) { top(it) is UnlockFragment }
        "2580".forEach { d -> b.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }
        waitFor(b) { top(it) is CanNotProceedFragment } // the wallet's calls answer WALLET_IS_LOCKED
        assertTrue(top(b).requireView().texts().any { it.isShown && it.text.toString() == "User locked message" })
    }

    /** Signed up from the start and signed out; the bank locks the wallet; its phone entered again: the sign-in screen. */
    private fun toSignIn(digits: String, email: String): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val wallet = Steps.signUp(a, digits, email, password = "Secret#2024")
        Steps.toDashboard(a)
        Steps.signOut(a)
        wallet.locked = true // the bank has locked the wallet
        Steps.phone(a, digits)
        waitFor(a) { top(it) is SignInFragment }
        return a to wallet
    }
}
