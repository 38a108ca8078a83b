package jobs

import android.view.*
import android.view.inputmethod.EditorInfo
import android.widget.*
import androidx.fragment.app.*
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.dalveren.DalveRenDialogV2
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.presentation.fragments.passcode.register.RegisterPassCodeFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.residence.countries.CountriesDialog
import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.type
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Locale

/** A wallet whose holder lives in Germany with French citizenship: the backend asks for a verification refresh (a residence permit), so the dashboard offers the refresh dialog with its due date; "get started" opens the identity check, "later" keeps the refresh on the device. */
@RunWith(AppTestRunner::class)
class DalveRenJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    private inline fun <reified T : Fragment> find(a: FragmentActivity) = all(a.supportFragmentManager).filterIsInstance<T>().lastOrNull()

    /** Signs up a resident of Germany with French citizenship (digits after +49) to the dashboard's refresh dialog. */
    private fun signUpForeignResident(a: FragmentActivity, digits: String, email: String): View {
        Steps.phone(a, digits)
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceCitizenshipSpinner) != null }
        a.v<View>(R.id.vCountryOfResidenceCitizenshipSpinner).performClick() // residence stays the first country, Germany
        waitFor(a) { find<CountriesDialog>(it)?.dialog != null }
        val sheet = find<CountriesDialog>(a)!!.dialog!!.window!!.decorView
        sheet.v<View>(R.id.vResidenceListInput).v<EditText>(R.id.vInputFieldEditText).setText("France")
        val first = { sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); sheet.layout(0, 0, 1080, 1920)
            sheet.v<ViewGroup>(R.id.vResidenceList).getChildAt(0) }
        waitFor(a) { first()?.texts()?.any { it.text == "France" } == true } // the filtered list, once its diff (worked out off the main thread) is in
        first().performClick()
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceProceed)?.isEnabled == true }
        a.v<View>(R.id.vCountryOfResidenceProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null }
        type(a, R.id.vEnterEmailInput, email); a.v<View>(R.id.vEnterEmailProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterPasswordInput) != null }
        listOf(R.id.vPasswordFirst, R.id.vPasswordRepeat).forEach { type(a, it, "Secret#2024") }
        a.v<View>(R.id.vEnterPasswordProceed).performClick(); Steps.idle(); a.v<CaptchaView>(R.id.vEnterPasswordCaptcha).onSuccess.invoke("captcha-token")
        waitFor(a) { it.findViewById<View>(R.id.vSignUpConfirmInput) != null }
        val wallet = BackendServer.state.walletByPhone("+49$digits")!!
        a.v<View>(R.id.vSignUpConfirmInput).onCreateInputConnection(EditorInfo())!!.commitText(wallet.pendingCode!!, 1)
        waitFor(a) { top(it) is RegisterPassCodeFragment }
        repeat(2) { Steps.passCodeKeys(a, "2580"); Steps.idle() }
        waitFor(a) { find<UseBiometrySuggestionFragment>(it) != null }
        find<UseBiometrySuggestionFragment>(a)!!.dialog!!.findViewById<View>(R.id.vUseBiometryCancel)!!.performClick()
        assertEquals(listOf(250, 276), listOf(wallet.profile!!.get("citizenship").asInt, wallet.profile!!.getAsJsonObject("address").get("country").asInt))
        waitFor(a) { find<DalveRenDialogV2>(it)?.view != null } // the dashboard offers the refresh
        return find<DalveRenDialogV2>(a)!!.requireView()
    }

    @Test
    fun aForeignResidentIsAskedToRefreshHisVerification() {
        val a = Steps.start()
        val dialog = signUpForeignResident(a, "15180000301", "dalia@mail.example")
        val due = SimpleDateFormat("dd MMMM", Locale("en")).format(java.sql.Date.valueOf(LocalDate.now().plusDays(30)))
        assertEquals("Kyc refresh title required", dialog.v<TextView>(R.id.vDalveRenTitle).text.toString())
        assertEquals("Kyc refresh description required by $due", dialog.v<TextView>(R.id.vDalveRenDescription).text.toString())
        dialog.v<View>(R.id.vDalveRenOk).performClick() // get started: the identity check
        waitFor(a) { find<DalveRenDialogV2>(it) == null && top(it) is WelvoNoFragment }
    }

    /** "Later" keeps the refresh on the device: the app opened again holds the prompt back while the backend gives the same due date. */
    @Test
    fun aRefreshPutOffIsNotAskedAgainForTheSameDate() {
        val a = Steps.start()
        val dialog = signUpForeignResident(a, "15195000101", "dalvo@mail.example")
        dialog.v<View>(R.id.vDalveRenCancel).performClick() // later
        waitFor(a) { find<DalveRenDialogV2>(it) == null && top(it) is DashboardFragment }
        a.finish(); Steps.idle()
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get() // the app opened again
        waitFor(b) { top(it) is UnlockFragment }
        "2580".forEach { d -> b.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }
        waitFor(b) { find<DashboardFragment>(it) != null }
        Steps.idle(5000) // the dashboard's verification check has answered
        assertNull("the refresh put off is offered again", find<DalveRenDialogV2>(b))
        assertTrue(top(b) is DashboardFragment)
    }
}
