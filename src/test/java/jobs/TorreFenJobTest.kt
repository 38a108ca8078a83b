package jobs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.phonecheck.countries.TorreFenDialog
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** TorreFen: the phone screen's country code opens the country picker; a country chosen there gives the phone its code, and the wallet signs up with it. */
@RunWith(AppTestRunner::class)
class TorreFenJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aCountryChosenOnThePickerGivesThePhoneItsCode() {
        val a = Steps.start()
        waitFor(a) { it.findViewById<View>(R.id.vPhoneCheckInput) != null && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
        assertEquals("+49", a.v<TextView>(R.id.vPhoneCode).text.toString()) // the first country's
        a.v<View>(R.id.vPhoneCode).performClick()
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is TorreFenDialog } }
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<TorreFenDialog>().single().dialog!!.window!!.decorView
        idle(); val list = sheet.v<RecyclerView>(R.id.vPhoneCodesList) // the search field shown over the list, which has its rows from the start
        sheet.v<View>(R.id.vPhoneCodesListInput).let { assertTrue(it.v<View>(R.id.vInputFieldEditText).let { e -> e.isShown && e.height > 0 } && list.top >= it.bottom && list.childCount > 0) }
        val france = { sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            sheet.layout(0, 0, 1080, 1920)
            sheet.v<RecyclerView>(R.id.vPhoneCodesList).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.singleOrNull { r -> r.texts().any { it.text == "France" } } } }
        waitFor(a) { france() != null } // the backend's countries, each with its code
        france()!!.performClick()
        waitFor(a) { top(it).childFragmentManager.fragments.none { f -> f is TorreFenDialog } }
        idle(); assertEquals("+33", a.v<TextView>(R.id.vPhoneCode).text.toString())
        val w = Steps.signUp(a, "642600002", "picker@mail.example", code = "+33") // the wallet the backend made for the French number
        assertEquals("+33642600002", w.phone)
    }
}
