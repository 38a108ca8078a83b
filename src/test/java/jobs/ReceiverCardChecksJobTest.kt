package jobs

import android.view.View
import apptest.AppTestRunner
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The transfer's receiver card checked by the app: a full-length number whose check digit fails, or a number of a payment system not served, shows the app's own message and the form can't go on; the number corrected clears it. A receiver's name no one has (a letter four times in a row) is refused the same way. */
@RunWith(AppTestRunner::class)
class ReceiverCardChecksJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aReceiverCardNumberWithAWrongCheckDigitIsRefused() {
        val a = Steps.start()
        Steps.signUp(a, "15254000002", "wrongpan@mail.example")
        Steps.toDashboard(a)
        Steps.cardTransferSender(a, "Ines", "Wolf", "12.03.1990", "7")
        mapOf(R.id.vReceiverInputCard to "4111111111111112", R.id.vReceiverInputName to "Lena", R.id.vReceiverInputLastName to "Berg").forEach { (id, t) -> type(a, id, t) }
        val card = { a.v<View>(R.id.vReceiverInputCard).texts().any { t -> t.isShown && t.text.toString() == "C2c sender wrong pan" } }
        waitFor(a) { card() }
        assertFalse(a.v<View>(R.id.vReceiverProceedButton).isEnabled)
        type(a, R.id.vReceiverInputCard, "4111111111111111")
        waitFor(a) { !card() && it.v<View>(R.id.vReceiverProceedButton).isEnabled }
        type(a, R.id.vReceiverInputName, "Lennnna") // a letter four times in a row: the name's own check
        waitFor(a) { it.v<View>(R.id.vReceiverInputName).texts().any { t -> t.isShown && t.text.toString() == "Error enter real data" } && !it.v<View>(R.id.vReceiverProceedButton).isEnabled }
    }

    /** A number of a payment system the destination doesn't take (Maestro; Visa and Mastercard are served), set at once as a paste is: the app's own check shows its message from the first digits and the form can't go on; a Visa number set over it clears both. */
    @Test
    fun aReceiverCardOfAPaymentSystemNotServedIsRefused() {
        val a = Steps.start()
        Steps.signUp(a, "15262000001", "maestro@mail.example")
        Steps.toDashboard(a)
        Steps.cardTransferSender(a, "Ines", "Wolf", "12.03.1990", "9")
        idle(1000) // the destination's payment systems, asked as the screen opens
        mapOf(R.id.vReceiverInputName to "Lena", R.id.vReceiverInputLastName to "Berg", R.id.vReceiverInputCard to "50180").forEach { (id, t) -> type(a, id, t) }
        val card = { a.v<View>(R.id.vReceiverInputCard).texts().any { t -> t.isShown && t.text.toString() == "C2c receiver forbidden payment sys C2c visa, C2c mastercard" } }
        waitFor(a) { card() }
        assertFalse(a.v<View>(R.id.vReceiverProceedButton).isEnabled)
        type(a, R.id.vReceiverInputCard, "4111111111111111")
        waitFor(a) { !card() && it.v<View>(R.id.vReceiverProceedButton).isEnabled }
    }
}
