package jobs

import android.view.*
import android.widget.*
import androidx.fragment.app.*
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.fragments.residence.CountryOfResidenceFragment
import com.zallavo.presentation.fragments.residence.countries.CountriesDialog
import com.zallavo.presentation.fragments.residence.unsupported.JalneTecDialog
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** Sign-up with a residence outside the served area (the backend's dictionary: United States): the unsupported-country sheet shows; its button leads back to the residence screen, where an allowed country goes on to the e-mail step. */
@RunWith(AppTestRunner::class)
class JalneTecJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    private inline fun <reified T : Fragment> find(a: FragmentActivity) = all(a.supportFragmentManager).filterIsInstance<T>().lastOrNull()

    /** Opens a country picker by its spinner and takes the row named [country]. */
    private fun pick(a: FragmentActivity, spinner: Int, country: String) {
        a.v<View>(spinner).performClick()
        waitFor(a) { find<CountriesDialog>(it)?.dialog != null }
        val sheet = find<CountriesDialog>(a)!!.dialog!!.window!!.decorView
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        sheet.layout(0, 0, 1080, 1920)
        sheet.v<View>(R.id.vResidenceListInput).v<EditText>(R.id.vInputFieldEditText).setText(country) // the search field filters the list
        val list = sheet.v<ViewGroup>(R.id.vResidenceList)
        val row = { sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); sheet.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }.singleOrNull { r -> r.texts().any { it.text == country } } }
        waitFor(a) { row() != null } // the filtered list, once its diff (worked out off the main thread) is in
        row()!!.performClick()
        waitFor(a) { find<CountriesDialog>(it) == null }
    }

    @Test
    fun anUnsupportedResidenceIsTurnedAway() {
        val a = Steps.start()
        val digits = "15180000101"
        Steps.phone(a, digits)
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceCitizenshipSpinner) != null }
        pick(a, R.id.vCountryOfResidenceSpinner, "United States")
        pick(a, R.id.vCountryOfResidenceCitizenshipSpinner, "Germany")
        waitFor(a) { it.findViewById<View>(R.id.vCountryOfResidenceProceed)?.isEnabled == true }
        a.v<View>(R.id.vCountryOfResidenceProceed).performClick()
        waitFor(a) { find<JalneTecDialog>(it)?.dialog?.isShowing == true }
        val sheet = find<JalneTecDialog>(a)!!.dialog!!.window!!.decorView
        assertEquals("Country of residence unsupported title", sheet.v<TextView>(R.id.vJalneTecTitle).text.toString())
        assertEquals("Country of residence unsupported description", sheet.v<TextView>(R.id.vJalneTecDescription).text.toString())
        assertNull(BackendServer.state.walletByPhone("+49$digits")) // no wallet is made for it
        sheet.v<View>(R.id.vJalneTecProceed).performClick()
        waitFor(a) { find<JalneTecDialog>(it) == null && top(it) is CountryOfResidenceFragment }
        pick(a, R.id.vCountryOfResidenceSpinner, "France") // an allowed residence goes on
        a.v<View>(R.id.vCountryOfResidenceProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vEnterEmailInput) != null }
    }
}
