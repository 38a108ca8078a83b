package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.dalretec.DalreTecFragmentV2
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

/** The calculator's arrival line (its info icon) opens DalreTec, which tells when the money arrives; OK goes back. */
@RunWith(AppTestRunner::class)
class DalreTecJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun layOut(a: FragmentActivity) = a.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun View.advantages(): List<AdvantageView> =
        if (this is AdvantageView) listOf(this) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).advantages() } else emptyList()

    private fun View.withInfo() = v<View>(R.id.vReceiveMethods).advantages().filter { it.v<View>(R.id.vAdvantageEndIcon).visibility == View.VISIBLE }

    @Test
    fun theArrivalInfoOfAPricedTransferOpensAndCloses() {
        val a = Steps.start()
        waitFor(a) { it.findViewById<View>(R.id.vPhoneCheckTelveNia) != null }
        a.v<View>(R.id.vPhoneCheckTelveNia).performClick()
        waitFor(a) { top(it) is TelveNiaFragment }
        val calc = top(a).requireView()
        fun amount(id: Int) = calc.v<View>(id).v<EditText>(R.id.vMoneyInput)
        waitFor(a) { calc.v<View>(R.id.vSelectSenderCountry).v<TextView>(R.id.vCurrencyName).text.toString() == "EUR" }
        amount(R.id.vSenderAmount).apply { requestFocus(); setText("250") }
        waitFor(a) { amount(R.id.vReceiverAmount).text.toString() == "250.00" }
        // The backend's wallet-to-wallet method is in no fast payout group: its arrival line (not the fee's) carries the info icon
        waitFor(a) { layOut(a); calc.withInfo().size == 1 }
        val line = calc.withInfo().single()
        assertEquals(a.getString(R.string.enrollment_title), line.v<TextView>(R.id.vAdvantageTitle).text.toString())
        waitFor(a) { line.isShown && line.width > 0 && line.height > 0 }; line.performClick() // as Steps.tap: the line shown with a size (it has no id)
        waitFor(a) { top(it) is DalreTecFragmentV2 }
        val info = top(a).requireView()
        assertEquals(a.getString(R.string.arrives_info_description_hours), info.v<TextView>(R.id.tvDalreTecDescription).text.toString())
        waitFor(a) { info.v<View>(R.id.btnDalreTecOk).let { it.isEnabled && it.texts().any { t -> t.isShown && t.text == a.getString(R.string.button_ok_thanks) } } } // its OK, as a user taps it: its title shown, no spinner
        info.v<View>(R.id.btnDalreTecOk).performClick()
        waitFor(a) { top(it) is TelveNiaFragment }
        assertEquals("250.00", top(a).requireView().v<View>(R.id.vReceiverAmount).v<EditText>(R.id.vMoneyInput).text.toString())
    }
}
