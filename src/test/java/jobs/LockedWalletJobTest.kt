package jobs

import android.view.View
import android.view.ViewGroup
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedFragment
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

/** A wallet the bank has locked: sign-in by its password shows the can-not-proceed screen (the permanent block); its confirm leads back to the phone. */
@RunWith(AppTestRunner::class)
class LockedWalletJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aLockedWalletCanNotSignIn() {
        val digits = "15191800081"
        val a = Steps.start()
        val wallet = Steps.signUp(a, digits, "ida@mail.example", password = "Secret#2024")
        Steps.toDashboard(a)
        a.v<View>(R.id.vProfileView).performClick()
        waitFor(a) { top(it) is ProfileRootFragment && it.findViewById<View>(R.id.vProfileRootItems)?.isShown == true }
        val items = a.v<ViewGroup>(R.id.vProfileRootItems)
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        items.layout(0, 0, 1080, 4000)
        items.v<View>(R.id.vSignOutButton).performClick()
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is SignOutConfirmationDialogFragment } }
        top(a).childFragmentManager.fragments.filterIsInstance<SignOutConfirmationDialogFragment>().single().dialog!!.findViewById<View>(R.id.vSignOutEndButton)!!.performClick()
        waitFor(a) { top(it) is PhoneCheckFragment && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
        wallet.locked = true // the bank has locked the wallet
        type(a, R.id.vPhoneCheckInput, digits); a.v<View>(R.id.vPhoneCheckProceed).performClick(); idle()
        a.v<CaptchaView>(R.id.vPhoneCheckCaptcha).onSuccess.invoke("captcha-token")
        waitFor(a) { top(it) is SignInFragment }
        type(a, R.id.vSignInPassword, "Secret#2024"); a.v<View>(R.id.vSignInProceed).performClick()
        waitFor(a) { top(it) is CanNotProceedFragment }
        assertTrue(top(a).requireView().texts().any { it.isShown && it.text.toString() == "User locked message" })
    }

}
