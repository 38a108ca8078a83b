package jobs

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.sender.SenderCardFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.click
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The sender card screen's new card (the confirm screen's new-card button beside the kept card): an expiry date with no such month, or one past, shows the app's own message and the card can't go on; a date to come clears it, and the transfer is paid with the new card. */
@RunWith(AppTestRunner::class)
class SenderCardChecksJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aCardExpiryWithNoSuchMonthOrPastIsRefused() {
        val (a, w) = TransferSteps.toKeptCardConfirm("15257000001", "expiry@mail.example")
        click(top(a).requireView(), "C2c payment new card") // the new card's form on the sender card screen
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is SenderCardFragment && f.dialog != null } }
        val sheet = (top(a).childFragmentManager.fragments.single { it is SenderCardFragment } as DialogFragment).dialog!!.window!!.decorView
        fun edit(id: Int) = sheet.v<View>(id).v<EditText>(R.id.vInputFieldEditText)
        waitFor(a) { sheet.findViewById<View>(R.id.vSenderInputDate)?.isShown == true }
        mapOf(R.id.vSenderInputCard to "5555555555554444", R.id.vSenderInputCvv to "123", R.id.vSenderInputName to "Sara", R.id.vSenderInputLastName to "Klein").forEach { (id, t) -> edit(id).apply { requestFocus(); setText(t) } }
        val dateError = { sheet.v<View>(R.id.vSenderInputDate).texts().any { t -> t.isShown && t.text.toString() == "C2c sender expire date hint" } }
        val proceed = sheet.v<View>(R.id.vSenderProceedButton)
        listOf("13/30", "01/20").forEach { date -> // no 13th month; a month gone by
            edit(R.id.vSenderInputDate).apply { requestFocus(); setText(date) }
            waitFor(a) { dateError() }
            assertFalse(date, proceed.isEnabled)
            edit(R.id.vSenderInputDate).setText("12/30")
            waitFor(a) { !dateError() && proceed.isEnabled }
        }
        proceed.performClick() // the new card goes back to the confirm screen, which pays with it
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        assertEquals("555555******4444", w.operations.last()["from"].asJsonObject["account"].asJsonObject["number"].asString)
    }
}
