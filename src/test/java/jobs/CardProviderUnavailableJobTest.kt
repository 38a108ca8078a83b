package jobs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.Ledger
import com.zallavo.presentation.fragments.fenvetra.FenveTraFragment
import com.zallavo.presentation.fragments.transfers.CardProviderUnavailableDialogFragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** A wallet the bank lets pay out only to cards it has topped up from, with none such: the transfers' bank card method says the payout is unavailable, and its go-to-top-up button opens the top-up by card. */
@RunWith(AppTestRunner::class)
class CardProviderUnavailableJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun cardPayoutUnavailableLeadsToTopUp() {
        val a = Steps.start()
        val digits = "15236400001"
        val w = Steps.signUp(a, digits, "cpu1@mail.example")
        w.newCardPayouts = false; Ledger.credit(w, "EUR", BigDecimal("100")) // no TOKENIZE_CARD_FOR_WITHDRAWAL, and no saved card
        Steps.toDashboard(a); Steps.identify(a, w, digits)
        Steps.euroAccount(a, "€100.00")
        top(a).requireView().v<View>(R.id.vSend).performClick()
        val entry = "Transfers method bank card"
        waitFor(a) { top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == entry } }
        val methods = a.v<RecyclerView>(R.id.vTransferItems)
        (0 until methods.childCount).map { methods.getChildAt(it) }.first { c -> c.texts().any { it.text == entry } }.performClick()
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is CardProviderUnavailableDialogFragment } }
        val sheet = (top(a).childFragmentManager.fragments.single { it is CardProviderUnavailableDialogFragment } as CardProviderUnavailableDialogFragment).dialog!!.window!!.decorView
        assertEquals("Withdrawal to card unavailable", sheet.v<TextView>(R.id.vText).text.toString())
        sheet.v<TextView>(R.id.vEndButton).performClick() // go to top-up
        waitFor(a) { top(it) is FenveTraFragment }
    }
}
