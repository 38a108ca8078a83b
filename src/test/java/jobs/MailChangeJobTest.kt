/*
 * Drives one e-mail change from sign-up to the profile's e-mail row, checking the backend's state
 * along the way. The test signs a wallet up, restarts the activity and signs in again. There it
 * enters personal data and an address, so the wallet becomes identified. It then walks through
 * profile, personal and e-mail, and tries a malformed address, the current one, another wallet's
 * one and finally a new one. A wrong code is refused before the mailed code confirms the new
 * address. The helpers support this: fill waits for every field before typing, shown lays the top
 * view out so isShown is meaningful, and click climbs from a text to its clickable ancestor.
 */
package jobs

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.mail.MailFragment
import com.zallavo.presentation.fragments.mailchange.MailChangeFragment
import com.zallavo.presentation.fragments.mailconfirm.MailConfirmFragment
import com.zallavo.presentation.fragments.mailsendconfirmation.MailSendConfirmationFragment
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import jobs.Steps.code
import jobs.Steps.countries
import jobs.Steps.idle
import jobs.Steps.phone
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
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Change of e-mail: an identified wallet's profile → e-mail → a new address, confirmed by its code; a malformed one is refused, and one another wallet holds is refused by the backend and leaves the form open to another. */
@RunWith(AppTestRunner::class)
class MailChangeJobTest {
    /**
     * Starts the shared backend once for the class, before any of its tests run.
     */
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun identifiedWalletChangesItsEmailWithTheCode() {
        val digits = "15160518301"
        val a = Steps.start()
        phone(a, digits); countries(a) // sign-up, up to the passcode; identified on signing in again, as LimitsJobTest
        fill(a, R.id.vEnterEmailInput to "ole.dahl@mail.example"); a.v<View>(R.id.vEnterEmailProceed).performClick()
        fill(a, R.id.vPasswordFirst to "Secret#2024", R.id.vPasswordRepeat to "Secret#2024")
        // The idle lets the captcha view appear. Its onSuccess is then called directly with a
        // token, standing in for a solved captcha.
        a.v<View>(R.id.vEnterPasswordProceed).performClick(); idle(); a.v<CaptchaView>(R.id.vEnterPasswordCaptcha).onSuccess.invoke("captcha-token")
        // The value code returns is the wallet whose fields the later asserts read.
        val wallet = code(a, R.id.vSignUpConfirmInput, digits)
        // The activity is finished at the passcode screen and a fresh MainActivity is built, so
        // the rest runs as a restarted app.
        waitFor(a) { top(it) is RegisterPassCodeFragment }; a.finish(); idle()
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the notification request's secondary button to exist, since clicking it before
        // it is inflated would fail.
        waitFor(b) { it.findViewById<View>(R.id.vRequestNotificationSecondaryButton) != null }
        b.v<View>(R.id.vRequestNotificationSecondaryButton).performClick(); phone(b, digits)
        fill(b, R.id.vSignInPassword to "Secret#2024"); b.v<View>(R.id.vSignInProceed).performClick()
        code(b, R.id.vSignInConfirmInput, digits); countries(b)
        fill(b, R.id.vSetPersonalInfoFirstName to "Ole", R.id.vSetPersonalInfoLastName to "Dahl", R.id.vSetPersonalInfoBirth to "04051988"); b.v<View>(R.id.vSetPersonalProceed).performClick()
        fill(b, R.id.vSetAddressCity to "Hamburg", R.id.vSetAddressPostCode to "20095", R.id.vSetAddressStreetName to "Mönckebergstrasse", R.id.vSetAddressStreetNumber to "7")
        b.v<View>(R.id.vSetAddressProceed).performClick()
        waitFor(b) { top(it) is RegisterPassCodeFragment }
        // The passcode is keyed twice, with an idle after each, as entry and then repetition.
        repeat(2) { Steps.passCodeKeys(b, "2580"); idle() }
        waitFor(b) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }
        Steps.toDashboard(b)
        // Before the change, the wallet is identified but its e-mail is not yet validated.
        assertEquals(listOf("SIMPLE_IDENT", "false"), listOf(wallet.identificationStatus, wallet.emailValidated.toString()))
        b.v<View>(R.id.vProfileView).performClick() // the profile, its personal category, the e-mail row
        Steps.profileCategory(b, "Profile category personal"); idle(1000); click(b, "Profile personal email name")
        waitFor(b) { top(it) is MailFragment && it.findViewById<View>(R.id.vMailChange)?.isShown == true }
        b.v<View>(R.id.vMailChange).performClick()
        fill(b, R.id.vEmailChangeInput to "ole.dahl.mail.example") // no @: not taken
        assertTrue(top(b) is MailChangeFragment && !b.v<View>(R.id.vEmailChangeProceed).isEnabled)
        fill(b, R.id.vEmailChangeInput to "ole.dahl@mail.example") // the current address: the check's own message
        assertTrue(!b.v<View>(R.id.vEmailChangeProceed).isEnabled && shown(b).contains("Mail change unchanged mail"))
        BackendServer.state.createWallet("15284000001", "ole.berg@mail.example", "Secret#2024") // another wallet's address: refused, and the form takes another
        fill(b, R.id.vEmailChangeInput to "ole.berg@mail.example"); b.v<View>(R.id.vEmailChangeProceed).performClick()
        // The refusal shows only as a toast, so the test waits on the latest toast's text.
        waitFor(b) { ShadowToast.getTextOfLatestToast() == "Email already exists" }
        // Proceed is re-checked for the new text, so the test waits until it turns enabled before
        // clicking.
        fill(b, R.id.vEmailChangeInput to "ole@post.example"); waitFor(b) { b.v<View>(R.id.vEmailChangeProceed).isEnabled }
        b.v<View>(R.id.vEmailChangeProceed).performClick()
        waitFor(b) { top(it) is MailSendConfirmationFragment }
        assertEquals("ole.dahl@mail.example", wallet.email) // not before its code
        // single requires exactly one unused confirmation for this wallet, and fails on none or on
        // several.
        val code = BackendServer.state.emailConfirmations.values.single { it.walletId == wallet.id && !it.used }
        assertEquals("ole@post.example", code.email)
        val input = b.v<View>(R.id.vMailSendConfirmationInput) // a wrong code: refused, its message shows, the squares clear
        // The wrong code is chosen to differ from the real one: "22222" if the mailed code is
        // "11111", otherwise "11111".
        input.onCreateInputConnection(EditorInfo())!!.commitText(if (code.code == "11111") "22222" else "11111", 1)
        waitFor(b) { ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" }
        assertTrue(top(b) is MailSendConfirmationFragment && wallet.email == "ole.dahl@mail.example")
        waitFor(b) { input.texts().all { it.text.isEmpty() } }
        input.onCreateInputConnection(EditorInfo())!!.commitText(code.code, 1) // the mailed code
        waitFor(b) { top(it) is MailConfirmFragment }
        assertEquals(listOf("ole@post.example", "true"), listOf(wallet.email, wallet.emailValidated.toString()))
        assertTrue(shown(b).contains("Mail confirm title success"))
        b.v<View>(R.id.vConfirmEmailClose).performClick(); waitFor(b) { top(it) is MailChangeFragment }
        b.onBackPressed(); waitFor(b) { top(it) is MailFragment && shown(it).contains("Mail confirmed ole@post.example") }
        b.onBackPressed(); waitFor(b) { top(it) is ProfileSubFragment && shown(it).contains("ole@post.example") } // the profile's e-mail row
    }

    /**
     * Waits until every id resolves to a view, types each value in the given order, and then idles
     * once.
     */
    private fun fill(a: FragmentActivity, vararg fields: Pair<Int, String>) {
        waitFor(a) { fields.all { (id, _) -> it.findViewById<View>(id) != null } }
        fields.forEach { (id, t) -> type(a, id, t) }; idle()
    }

    /**
     * Texts under the top fragment's view that are shown after a forced layout, in view-tree
     * order.
     */
    private fun shown(a: FragmentActivity) = lay(top(a).requireView()).texts().filter { it.isShown }.map { it.text.toString() }

    /**
     * Measures and lays the view out at exactly 1080×4000, so rows below a phone-sized screen get
     * laid out too. The idle then lets posted work run.
     */
    private fun lay(v: View): View = v.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000); idle() }

    private fun click(a: FragmentActivity, text: String) { // the row with that text, once shown
        waitFor(a) { shown(it).contains(text) }
        var v: View = top(a).requireView().texts().first { it.isShown && it.text == text }
        // Walks up parents until one has a click listener. A parent that is not a View would throw
        // here.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); idle(1000)
    }
}
