package jobs

import android.view.View
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.fragments.c2c.otpconfirmation.CyleRiaFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.idle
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

/** A transfer to a card paid by BLIK from the transfers tab: the BLIK code is typed on CyleRia; a wrong one is refused, the right one pays the card. */
@RunWith(AppTestRunner::class)
class CyleRiaJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aBlikTransferToACardIsConfirmedWithItsCode() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15167000201", "cyle@mail.example")
        Steps.toDashboard(a)
        Steps.cardTransferSender(a, "Cyla", "Rein", "12.03.1990", "5")
        mapOf(R.id.vReceiverInputCard to "4111111111111111", R.id.vReceiverInputName to "Lena", R.id.vReceiverInputLastName to "Berg").forEach { (id, t) -> type(a, id, t) }
        idle(1000); a.v<View>(R.id.vReceiverProceedButton).performClick()
        click(a, R.id.vPaymentMethodsList, "Payment method blik") // the sender pays from the bank by a BLIK code
        click(a, R.id.vSenderPaymentTokens, "Blik transfer fee")
        waitFor(a) { top(it) is CyleRiaFragment }
        val op = w.operations.last()
        assertEquals(listOf("C2C_OUT", "CONFIRMATION_REQUIRED"), listOf(op["type"].asString, op["state"].asJsonObject["code"].asString))
        val code = w.pendingCode!! // what the sender's bank app shows
        type(a, R.id.vOtpConfirmationCode, ((code.toInt() + 1) % 100000).toString().padStart(5, '0')); idle()
        a.v<View>(R.id.vOtpConfirmationProceedButton).performClick()
        waitFor(a) { it.v<View>(R.id.vOtpConfirmationCode).texts().any { t -> t.isShown && t.text.toString() == "Wrong confirmation code" } }
        assertTrue(top(a) is CyleRiaFragment)
        assertEquals("CONFIRMATION_REQUIRED", w.operations.last()["state"].asJsonObject["code"].asString)
        type(a, R.id.vOtpConfirmationCode, code); idle()
        a.v<View>(R.id.vOtpConfirmationProceedButton).performClick()
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.text == "49.26 EUR: paid" } }
        val paid = BackendServer.state.wallet(w.id)!!.operations.last()
        assertEquals(listOf("PAID", "BLIK", "411111******1111", "50.00"), listOf(paid["state"].asJsonObject["code"].asString,
            paid["from"].asJsonObject["provider"].asJsonObject["id"].asString, paid["to"].asJsonObject["account"].asJsonObject["number"].asString,
            paid["fromSum"].asJsonObject["amount"].asString))
    }

    /** Clicks the row of that list that shows the text (the row, not the label, takes the click). */
    private fun click(a: FragmentActivity, list: Int, text: String) {
        waitFor(a) { it.findViewById<View>(list)?.texts()?.any { t -> t.text == text } == true }
        var row: View = a.v<View>(list).texts().single { it.text == text }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }
}
