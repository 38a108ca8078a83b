package jobs

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import apptest.AppTestRunner
import backend.BackendServer
import backend.Ledger
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.limits.LimitsFragment
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.text.DecimalFormat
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
import org.robolectric.Shadows.shadowOf

/** Identification and limits: an unidentified wallet signing in is led to identification (name, birth date, address; a digit in the name, a birth date under 18 and a postcode not in Latin letters each refused with the check's own message); identified, its limits screen shows the backend's limits for its level, and increasing them leads to the next identification. */
@RunWith(AppTestRunner::class)
class LimitsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun identifiedWalletSeesItsLevelsLimitsAndIsOfferedTheNextIdentification() {
        val digits = "15160071234"
        val a = Steps.start()
        phone(a, digits); countries(a) // sign-up, up to the passcode, which this device never gets
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null }
        type(a, R.id.vEnterEmailInput, "lena.berg@mail.example"); a.v<View>(R.id.vEnterEmailProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterPasswordInput) != null }
        listOf(R.id.vPasswordFirst, R.id.vPasswordRepeat).forEach { type(a, it, "Secret#2024") }
        Steps.tap(a, R.id.vEnterPasswordProceed); idle(); a.v<CaptchaView>(R.id.vEnterPasswordCaptcha).onSuccess.invoke("captcha-token")
        val wallet = code(a, R.id.vSignUpConfirmInput, digits)
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        a.finish(); idle()
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get() // the app started again signs in
        waitFor(b) { it.findViewById<View>(R.id.vRequestNotificationSecondaryButton) != null }
        b.v<View>(R.id.vRequestNotificationSecondaryButton).performClick(); phone(b, digits)
        waitFor(b) { it.findViewById<View>(R.id.vSignInPassword) != null }
        type(b, R.id.vSignInPassword, "Secret#2024"); b.v<View>(R.id.vSignInProceed).performClick()
        code(b, R.id.vSignInConfirmInput, digits); countries(b) // not identified: identification follows
        waitFor(b) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null }
        type(b, R.id.vSetPersonalInfoFirstName, "Lena7"); idle() // a digit in a name: the check's own message
        assertTrue(b.v<View>(R.id.vSetPersonalInfoFirstName).texts().any { it.isShown && it.text == "Error use latin characters" })
        type(b, R.id.vSetPersonalInfoBirth, "12032015") // not yet 18: the birth date's own message
        waitFor(b) { it.v<View>(R.id.vSetPersonalInfoBirth).texts().any { t -> t.isShown && t.text == "Set personal info birth error limit" } }
        type(b, R.id.vSetPersonalInfoFirstName, "Lena"); type(b, R.id.vSetPersonalInfoLastName, "Berg"); type(b, R.id.vSetPersonalInfoBirth, "12031990")
        idle(); b.v<View>(R.id.vSetPersonalProceed).performClick()
        waitFor(b) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        type(b, R.id.vSetAddressPostCode, "10115ß") // a letter not Latin in the postcode: the address's own check
        waitFor(b) { it.v<View>(R.id.vSetAddressPostCode).texts().any { t -> t.isShown && t.text == "Error use latin characters" } }
        listOf(R.id.vSetAddressCity to "Berlin", R.id.vSetAddressPostCode to "10115", R.id.vSetAddressStreetName to "Invalidenstrasse", R.id.vSetAddressStreetNumber to "5").forEach { (id, t) -> type(b, id, t) }
        idle(); b.v<View>(R.id.vSetAddressProceed).performClick()
        waitFor(b) { top(it) is RegisterPassCodeFragment }
        assertEquals(listOf("SIMPLE_IDENT", "Lena", "Berlin"), listOf(wallet.identificationStatus, wallet.profile!!["firstName"].asString, wallet.profile!!["address"].asJsonObject["city"].asString))
        repeat(2) { Steps.passCodeKeys(b, "2580"); idle() }
        waitFor(b) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }
        Steps.toDashboard(b)
        b.v<View>(R.id.vProfileView).performClick() // the profile, its personal category, the limits
        Steps.profileCategory(b, "Profile category personal"); waitFor(b) { top(it) is ProfileSubFragment }; click(top(b).requireView(), "Profile personal limits name")
        waitFor(b) { top(it) is LimitsFragment }
        val limits = top(b).requireView()
        listOf("PAY_MONTHLY_TO", "PAY_MONTHLY_FROM").forEach { type -> // the backend's limits for the level, ten times an unidentified wallet's
            val max = BigDecimal(Ledger.limits(wallet).map { it.asJsonObject }.single { it["type"].asString == type }["maxAmount"].asJsonObject["amount"].asString)
            assertEquals(BigDecimal("25000.00"), max)
            waitFor(b) { "€" + DecimalFormat("#,##0.00").format(max) in lay(limits).texts().filter { t -> t.isShown }.map { t -> t.text.toString() } } // shown once the screen has them
        }
        assertTrue(lay(limits).texts().any { t -> t.isShown && t.text.toString() == "Limits out of €25,000.00" }) // a limit's maximum, beside what is left of it
        limits.v<View>(R.id.vIncreaseLimits).performClick()
        waitFor(b) { top(it) is WelvoNoFragment } // the next identification: the verification page, with the wallet's session
        val page = shadowOf(lay(top(b).requireView()).v<WebView>(R.id.vWebView))
        waitFor(b) { page.lastLoadedUrl != null }
        assertTrue(page.lastLoadedUrl, page.lastLoadedUrl.endsWith("/auth?display=webview&entry=/transfer/verification"))
        assertEquals(wallet.id, BackendServer.state.sessions.getValue(page.lastAdditionalHttpHeaders.getValue("Authorization").removePrefix("Bearer ")).walletId)
    }

    private fun lay(v: View): View = v.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000); idle() }

    private fun click(list: View, text: String) {
        var v: View = (1..50).firstNotNullOfOrNull { lay(list).texts().firstOrNull { it.text == text } } ?: throw AssertionError("no $text") // the list loads
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); idle(1000)
    }
}
