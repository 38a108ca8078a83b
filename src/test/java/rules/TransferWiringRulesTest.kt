package rules

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import app.payments3.RateType
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.telvenia.TelveNiaFragment
import com.zallavo.wallet.R
import jobs.Steps
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import master.MasterRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

/** The transfer calculator's store runs the app's middlewares for its state. */
@RunWith(AppTestRunner::class)
class TransferWiringRulesTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** PreCalcMasterPresenter: the precalc refresh signal (sent at sign-up's end and by the post-registration identification) reloads the open calculator, which prices the typed amount again. */
    @Test
    fun openCalculatorReloadsOnThePrecalcRefreshSignal() {
        val a = Steps.start()
        waitFor(a) { top(it) is PhoneCheckFragment }
        a.v<View>(R.id.vPhoneCheckTelveNia).performClick()
        waitFor(a) { top(it) is TelveNiaFragment }
        fun amount(id: Int) = a.v<View>(id).v<EditText>(R.id.vMoneyInput)
        waitFor(a) { it.v<View>(R.id.vSelectSenderCountry).v<TextView>(R.id.vCurrencyName).text.toString() == "EUR" }
        amount(R.id.vSenderAmount).apply { requestFocus(); setText("250") }
        waitFor(a) { amount(R.id.vReceiverAmount).text.toString() == "250.00" }
        Steps.idle(1000)
        val shown = mutableListOf<String>()
        amount(R.id.vReceiverAmount).doAfterTextChanged { shown += it.toString() }
        GlobalContext.get().get<MasterRepository>().requestRefresh(RateType.PRECALC)
        waitFor(a) { shown.size >= 2 && amount(R.id.vReceiverAmount).text.toString() == "250.00" } // reloaded, then the typed amount priced again
        assertTrue(shown.toString(), shown.first() != "250.00")
        assertEquals("250.00", amount(R.id.vSenderAmount).text.toString())
    }
}
