package jobs

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.c2c.otpconfirmation.CyleRiaFragment
import com.zallavo.presentation.fragments.c2c.precalc.RepeatPreCalcFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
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

/** A paid card-to-card transfer repeated from its details in the history: the repeat button opens the transfer calculator with the transfer's amount, priced by its method. */
@RunWith(AppTestRunner::class)
class RepeatJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aPaidTransferIsRepeatedFromItsDetails() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15201000101", "repeat@mail.example")
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers // the transfer, as in CyleRiaJobTest
        waitFor(a) { it.findViewById<View>(R.id.vSenderAmount) != null }
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("50") }
        waitFor(a) { it.findViewById<View>(R.id.vReceiverAmount)?.v<EditText>(R.id.vMoneyInput)?.text.toString() == "49.26" }
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null }
        mapOf(R.id.vSetPersonalInfoFirstName to "Rena", R.id.vSetPersonalInfoLastName to "Pohl", R.id.vSetPersonalInfoBirth to "04.07.1987").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetPersonalProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "9").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetAddressProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vReceiverInputCard) != null }
        mapOf(R.id.vReceiverInputCard to "4111111111111111", R.id.vReceiverInputName to "Olaf", R.id.vReceiverInputLastName to "Brandt").forEach { (id, t) -> type(a, id, t) }
        idle(1000); a.v<View>(R.id.vReceiverProceedButton).performClick()
        click(a, R.id.vPaymentMethodsList, "Payment method blik")
        click(a, R.id.vSenderPaymentTokens, "Blik transfer fee")
        waitFor(a) { top(it) is CyleRiaFragment }
        type(a, R.id.vOtpConfirmationCode, w.pendingCode!!); idle(); a.v<View>(R.id.vOtpConfirmationProceedButton).performClick()
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.text == "49.26 EUR: paid" } }
        a.v<View>(R.id.vPaymentResultProcessingButton).performClick(); waitFor(a) { top(it) is DashboardFragment && it.findViewById<View>(R.id.vSenderAmount) != null } // done: the dashboard
        val history = { top(a).requireView().v<RecyclerView>(R.id.vPreCalcHistory) } // the tab's history, under the calculator: the transfer's details
        waitFor(a) { history().apply { scrollToPosition(adapter!!.itemCount - 1) }.texts().any { it.isShown && it.text == "–€50.00" } }
        history().let { h -> (0 until h.childCount).map { h.getChildAt(it) }.single { r -> r.texts().any { it.text == "–€50.00" } } }.performClick()
        waitFor(a) { top(it) is OperationDetailsFragment && it.findViewById<View>(R.id.vOperationDetailsRepeat)?.isShown == true }
        a.window.decorView.viewRootImpl.touchModeChanged(true); idle() // a finger's tap: the phone is in touch mode, where a field enabled on screen takes no focus by itself
        a.v<View>(R.id.vOperationDetailsRepeat).performClick() // repeat: the calculator, filled from the transfer
        val amount = { f: FragmentActivity, id: Int -> f.findViewById<View>(id)?.v<EditText>(R.id.vMoneyInput)?.text.toString() }
        waitFor(a) { top(it) is RepeatPreCalcFragment && amount(it, R.id.vReceiverAmount) !in listOf("null", "0.00") } // priced again
        assertEquals("50.00", amount(a, R.id.vSenderAmount)) // the earlier transfer's amount
        assertEquals("49.26", amount(a, R.id.vReceiverAmount)) // priced by the method the transfer was paid with (its card fee), as the first time
        assertTrue(a.v<View>(R.id.vActionButton).isEnabled) // the priced repeat goes on
    }

    @Test
    fun theRepeatLinkOpensTheCalculatorFilledFromTheLastCardTransfer() {
        val (a, _) = TransferSteps.toCalculator("15269000001", "repeat2@mail.example")
        TransferSteps.pickCountries(a, "PHP") { selector -> TransferSteps.pickCountry(a, selector, "Philippines", 7) }
        TransferSteps.methodListed(a, "C2c account type to gcash")
        Steps.swipeToNextMethod(a.v(R.id.vReceiveMethods)) // to PayMaya, as in PayMayaTransferJobTest
        TransferSteps.typeAmount(a, "500", "492.61")
        TransferSteps.nameSender(a)
        waitFor(a) { top(it) is com.zallavo.presentation.fragments.c2c.receiver.paymaya.ReceiverPayMayaFragment }
        mapOf(R.id.lif_paymaya_account_number to "9181234567", R.id.lif_paymaya_first_name to "Jose", R.id.lif_paymaya_last_name to "Reyes").forEach { (id, t) -> TransferSteps.field(a, id).apply { requestFocus(); setText(t) } }
        waitFor(a) { it.v<View>(R.id.bp_paymaya_proceed_button).isEnabled }
        a.v<View>(R.id.bp_paymaya_proceed_button).performClick()
        TransferSteps.payByCardOnMethods(a) // paid by a new card
        waitFor(a) { top(it) is com.zallavo.presentation.fragments.requestnotification.dialog.RequestNotificationsDialogFragment } // the result asks for notifications first: closed
        (top(a) as androidx.fragment.app.DialogFragment).dialog!!.window!!.decorView.v<View>(R.id.vRequestNotificationsDialogClose).performClick()
        a.window.decorView.viewRootImpl.touchModeChanged(true); idle() // a finger's tap, as above
        Steps.openLink(a, "walletapp://send/repeat_transfer") // the app's repeat link, tapped elsewhere
        val amount = { f: FragmentActivity -> f.findViewById<View>(R.id.vSenderAmount)?.v<EditText>(R.id.vMoneyInput)?.text.toString() }
        waitFor(a) { top(it) is RepeatPreCalcFragment && amount(it) !in listOf("null", "", "0.00") }
        assertEquals("500.00", amount(a)) // the paid transfer's amount
    }

    /** Clicks the row of that list that shows the text (the row, not the label, takes the click). */
    private fun click(a: FragmentActivity, list: Int, text: String) {
        waitFor(a) { it.findViewById<View>(list)?.texts()?.any { t -> t.text == text } == true }
        var row: View = a.v<View>(list).texts().single { it.text == text }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }
}
