/*
 * Opens the calculator from the phone check screen, picks the United States as the receiver's
 * country, and checks the converted amount and the rate row at 150 EUR and at 300 EUR. The rate
 * row is the first AdvantageView in vAdvantages whose title is visible. At 150 EUR its title is
 * the promo one, and clicking it opens EvriFen, whose description names EUR and 200.00. Coming
 * back rebuilds the calculator's view, so calc is reassigned before 300 EUR is typed. The local
 * amount and currency functions read calc on every call, so they follow the new view.
 */
package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.evrifen.EvriFenFragmentV2
import com.zallavo.presentation.fragments.telvenia.TelveNiaFragment
import com.zallavo.ui.widget.AdvantageView
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The calculator to another currency: a new sender's first transfer up to 200 EUR gets the backend's promo rate (its mid rate), whose row opens EvriFen; above it the common rate. */
@RunWith(AppTestRunner::class)
class EvriFenJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun View.layOut() { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }

    /**
     * Gives null while no advantage has a visible title, so the waits on it keep polling.
     */
    private fun rate(calc: View): AdvantageView? = calc.v<ViewGroup>(R.id.vAdvantages).let { g -> (0 until g.childCount).map { g.getChildAt(it) }.filterIsInstance<AdvantageView>().firstOrNull { it.v<View>(R.id.vAdvantageTitle).visibility == View.VISIBLE } }

    @Test
    fun aPromoRateIsShownExplainedAndEndsAboveItsLimit() {
        val a = Steps.start()
        waitFor(a) { it.findViewById<View>(R.id.vPhoneCheckTelveNia) != null }
        a.v<View>(R.id.vPhoneCheckTelveNia).performClick()
        waitFor(a) { top(it) is TelveNiaFragment }
        var calc = top(a).requireView()
        fun amount(id: Int) = calc.v<View>(id).v<EditText>(R.id.vMoneyInput)
        fun currency(id: Int) = calc.v<View>(id).v<TextView>(R.id.vCurrencyName).text.toString()
        waitFor(a) { currency(R.id.vSelectSenderCountry) == "EUR" }
        // The receiver's country: the United States, paid in dollars
        calc.v<View>(R.id.vSelectReceiverCountry).v<View>(R.id.vSelector).performClick() // the selector takes the taps
        var sheet: View? = null
        // The country sheet may belong to the activity or to the calculator fragment, so both
        // managers are searched; the first DialogFragment that has a dialog window gives the
        // sheet's root view.
        waitFor(a) { sheet = (a.supportFragmentManager.fragments + top(a).childFragmentManager.fragments).filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView; sheet != null }
        sheet!!.v<RecyclerView>(R.id.vCountryList).scrollToPosition(5) // the United States
        // Lays the sheet out before each check, so the rows scrolled to are bound and can be found
        // by their text.
        waitFor(a) { sheet!!.layOut(); sheet!!.texts().any { it.text.toString() == "United States" } }
        // The row is the nearest ancestor of the label that has a click listener, as in the other
        // list clicks.
        var row: View = sheet!!.texts().first { it.text.toString() == "United States" }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        waitFor(a) { top(it) is TelveNiaFragment && currency(R.id.vSelectReceiverCountry) == "USD" }
        amount(R.id.vSenderAmount).apply { requestFocus(); setText("150") }
        // No payment out yet: the mid rate, 1.08 dollars a euro, without the spread
        waitFor(a) { amount(R.id.vReceiverAmount).text.toString() == "162.00" }
        waitFor(a) { rate(calc)?.v<TextView>(R.id.vAdvantageTitle)?.text == a.getString(R.string.promo_rate_conversion_title) }
        rate(calc)!!.performClick()
        waitFor(a) { top(it) is EvriFenFragmentV2 }
        val info = top(a).requireView()
        assertEquals(a.getString(R.string.promo_rate_title), info.v<TextView>(R.id.tvEvriFenTitle).text.toString())
        assertEquals(a.getString(R.string.promo_rate_description, "EUR", "200.00"), info.v<TextView>(R.id.tvEvriFenDescription).text.toString())
        info.v<View>(R.id.btnEvriFenOk).performClick()
        waitFor(a) { top(it) is TelveNiaFragment }
        calc = top(a).requireView() // the calculator's view, made again
        // Above 200 EUR the common rate: 1.08 less the 0.5% spread
        amount(R.id.vSenderAmount).apply { requestFocus(); setText("300") }
        // 300 at 1.08 is 324.00, and 0.5% less is 324 × 0.995 = 322.38.
        waitFor(a) { amount(R.id.vReceiverAmount).text.toString() == "322.38" }
        waitFor(a) { rate(calc)?.v<TextView>(R.id.vAdvantageTitle)?.text == a.getString(R.string.c2c_precalc_rate) }
    }
}
