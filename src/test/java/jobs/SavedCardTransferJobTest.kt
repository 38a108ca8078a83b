package jobs

import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.BackendServer
import backend.Wallet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.c2c.otpconfirmation.CyleRiaFragment
import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.hints
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith

/** A second card-to-card transfer to the card kept from the first: picked on the receiver screen, its token linked to the transfer, paid. */
@RunWith(AppTestRunner::class)
class SavedCardTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aSecondTransferPaysTheSavedCard() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15192000301", "link@mail.example")
        Steps.toDashboard(a)
        calculator(a, "40", "39.40")
        waitFor(a) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null } // the sender's name and address first
        mapOf(R.id.vSetPersonalInfoFirstName to "Lina", R.id.vSetPersonalInfoLastName to "Kress", R.id.vSetPersonalInfoBirth to "02.05.1988").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetPersonalProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "7").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetAddressProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vReceiverInputCard) != null } // a new receiver's card: typed
        mapOf(R.id.vReceiverInputCard to "5105105105105100", R.id.vReceiverInputName to "Nora", R.id.vReceiverInputLastName to "Vale").forEach { (id, t) -> type(a, id, t) } // a Mastercard (one of 5555… the app reads as Humo, which the destination doesn't take)
        assertEquals(listOf("C2c receiver pan hint", "C2c sender first name hint", "C2c sender last name hint", "C2c sender save card hint", "C2c sender continue"), listOf(R.id.vReceiverInputCard, R.id.vReceiverInputName, R.id.vReceiverInputLastName) // the fields, the save box and the proceed button show their labels
            .map { a.v<View>(it).hints().joinToString() } + a.v<TextView>(R.id.vReceiverSaveCard).text.toString() + Steps.shown(a.v(R.id.vReceiverProceedButton)).joinToString())
        idle(1000); a.v<View>(R.id.vReceiverProceedButton).performClick()
        payByBlik(a, w, "39.40")
        assertEquals("510510******5100", w.cardTokens.single { it["owner"].asString == "RECIPIENT" }["pan"].asString) // the backend kept the receiver's card
        a.v<View>(R.id.vPaymentResultProcessingButton).performClick(); waitFor(a) { it.findViewById<View>(R.id.vNavigationBar) != null } // done: the dashboard
        calculator(a, "50", "49.26")
        waitFor(a) { top(it) is ReceiverFragment && it.window.decorView.texts().any { t -> t.isShown && t.text == "510510******5100" } } // the saved card offered
        waitFor(a) { it.v<RecyclerView>(R.id.vReceiverTokens).apply { scrollToPosition(1); measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) } // the list's last row, below the card
            .texts().any { t -> t.isShown && t.text == a.getString(R.string.c2c_receiver_another_card) && (t.parent as View).let { b -> b.isEnabled && b.isClickable } } } // or another card: its button titled and taking a tap, no spinner
        click(a, android.R.id.content, "510510******5100")
        payByBlik(a, w, "49.26") // straight to the ways to pay: the card's token is linked to the transfer on confirming
        val paid = BackendServer.state.wallet(w.id)!!.operations.last()
        assertEquals(listOf("PAID", "C2C_OUT", "510510******5100", "50.00"), listOf(paid["state"].asJsonObject["code"].asString, paid["type"].asString,
            paid["to"].asJsonObject["account"].asJsonObject["number"].asString, paid["fromSum"].asJsonObject["amount"].asString)) // paid to the saved card
        assertEquals(1, w.cardTokens.count { it["owner"].asString == "RECIPIENT" }) // kept once
    }

    private fun calculator(a: FragmentActivity, amount: String, receives: String) {
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        waitFor(a) { it.findViewById<View>(R.id.vSenderAmount) != null }
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText(amount) }
        waitFor(a) { it.findViewById<View>(R.id.vReceiverAmount)?.v<EditText>(R.id.vMoneyInput)?.text.toString() == receives }
        a.v<View>(R.id.vActionButton).performClick()
    }

    private fun payByBlik(a: FragmentActivity, w: Wallet, receives: String) {
        click(a, R.id.vPaymentMethodsList, "Payment method blik")
        click(a, R.id.vSenderPaymentTokens, "Blik transfer fee")
        waitFor(a) { top(it) is CyleRiaFragment }
        type(a, R.id.vOtpConfirmationCode, w.pendingCode!!); idle(); Steps.tap(a, R.id.vOtpConfirmationProceedButton)
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.text == "$receives EUR: paid" } }
    }

    /** Clicks the row of that list that shows the text (the row, not the label, takes the click). */
    private fun click(a: FragmentActivity, list: Int, text: String) {
        waitFor(a) { it.findViewById<View>(list)?.texts()?.any { t -> t.text.contains(text) } == true }
        var row: View = a.v<View>(list).texts().first { it.text.contains(text) }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }
}
