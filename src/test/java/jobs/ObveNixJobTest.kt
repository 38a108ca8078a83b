package jobs

import android.view.*
import android.widget.*
import androidx.fragment.app.*
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.countrylist.CountryListFragment
import com.zallavo.presentation.fragments.setaddress.SetAddressFragment
import com.zallavo.presentation.fragments.residence.CountryOfResidenceFragment
import com.zallavo.presentation.fragments.signin.SignInFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** Identification after sign-in (a wallet signed up, its passcode not yet set): an address in the United States, where the backend allows no residence, is warned of on the address screen, and its proceed stays disabled with every field filled, so nothing is submitted and the wallet stays unidentified. (The backend's refusal behind it, the forbidden-country screen, is out of a user's reach: the app and the backend take residence from the same country flag.) */
@RunWith(AppTestRunner::class)
class ObveNixJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }


    @Test
    fun aForbiddenAddressCountryIsTurnedAway() {
        val digits = "15180000501"
        val a = Steps.start()
        val w = Steps.toPassCode(a, digits, "obi@mail.example")
        a.finish(); Steps.idle()
        val b = Steps.start(); Steps.phone(b, digits) // started again before the passcode: sign-in, then identification
        waitFor(b) { top(it) is SignInFragment }
        type(b, R.id.vSignInPassword, "Secret#2024"); b.v<View>(R.id.vSignInProceed).performClick()
        Steps.code(b, R.id.vSignInConfirmInput, digits)
        waitFor(b) { top(it) is CountryOfResidenceFragment }
        Steps.countries(b)
        waitFor(b) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null }
        type(b, R.id.vSetPersonalInfoFirstName, "Otto"); type(b, R.id.vSetPersonalInfoLastName, "Brandt"); type(b, R.id.vSetPersonalInfoBirth, "14.03.1990")
        Steps.tap(b, R.id.vSetPersonalProceed)
        waitFor(b) { it.findViewById<View>(R.id.vSetAddressCountry) != null }
        b.v<View>(R.id.vSetAddressCountry).performClick() // the address's country: the United States
        waitFor(b) { all(it.supportFragmentManager).any { f -> f is CountryListFragment && f.dialog != null } }
        val sheet = all(b.supportFragmentManager).filterIsInstance<CountryListFragment>().single().dialog!!.window!!.decorView
        sheet.v<View>(R.id.vResidenceListInput).v<EditText>(R.id.vInputFieldEditText).setText("United States")
        val first = { sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); sheet.layout(0, 0, 1080, 1920)
            sheet.v<ViewGroup>(R.id.vResidenceList).getChildAt(0) }
        waitFor(b) { first()?.texts()?.any { it.text == "United States" } == true } // the filtered list, once its diff (worked out off the main thread) is in
        first().performClick()
        waitFor(b) { top(it) is SetAddressFragment && it.v<View>(R.id.vSetAddressCountry).texts().any { t -> t.text == "United States" } }
        assertTrue(top(b).requireView().texts().any { it.isShown && it.text == "Forbidden country registration" }) // the app's own warning
        listOf(R.id.vSetAddressCity to "Boston", R.id.vSetAddressStreetName to "Main Street", R.id.vSetAddressStreetNumber to "12", R.id.vSetAddressPostCode to "02101").forEach { (id, t) -> type(b, id, t) }
        Steps.idle(2000) // the typed fields reach the screen's state
        assertFalse(b.v<View>(R.id.vSetAddressProceed).isEnabled) // proceed refused for the country alone
        assertTrue(top(b).requireView().texts().any { it.isShown && it.text == "Forbidden country registration" })
        assertEquals("NO_IDENT", w.identificationStatus) // not identified
    }
}
