/*
 * Tests the card-to-card converter through the app's screens. The dashboard's transfers tab hosts
 * a PreCalcFragment, where the sender's amount is typed and priced; its action opens
 * ReceiverCardFragment, and that screen's edit-sum opens a ChangePreCalcDialog. The private
 * helpers look their views up again on every call, so each waitFor poll reads the views that are
 * on screen at that moment. The order matters: precalc works only after the transfers tab has
 * resumed its PreCalcFragment, and sheet, field and input work only while the dialog is attached.
 */
package jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment
import com.zallavo.presentation.fragments.c2c.precalc.change.ChangePreCalcDialog
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverCardFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** The amount converter of a card-to-card transfer: from the receiver's card screen the sum is changed, over the limit refused, then re-priced by the backend and taken back into the transfer. */
@RunWith(AppTestRunner::class)
class ConverterJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /**
     * single() throws unless the top fragment has exactly one PreCalcFragment child, which is why
     * it is used only after the wait for a resumed one.
     */
    private fun precalc(a: FragmentActivity) = top(a).childFragmentManager.fragments.single { it is PreCalcFragment }
    private fun amount(a: FragmentActivity, id: Int) = precalc(a).requireView().v<View>(id).v<EditText>(R.id.vMoneyInput)
    /**
     * The dialog is looked up in the activity's fragment manager, not among the top fragment's
     * children as PreCalcFragment is.
     */
    private fun sheet(a: FragmentActivity) = a.supportFragmentManager.fragments.filterIsInstance<ChangePreCalcDialog>().single().dialog!!.window!!.decorView
    private fun field(a: FragmentActivity, id: Int) = sheet(a).v<View>(id)
    /**
     * Each field is a container found by id, and its editable text is the inner
     * vInputFieldEditText.
     */
    private fun input(a: FragmentActivity, id: Int) = field(a, id).v<EditText>(R.id.vInputFieldEditText)

    @Test
    fun theConverterRepricesTheTransfer() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15169000021", "conv69@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // a transfer to a saved or new card is offered to identified wallets
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is PreCalcFragment && f.isResumed } }
        amount(a, R.id.vSenderAmount).apply { requestFocus(); setText("200") }
        // The fee is the difference between the two sums: 200 − 197.04 = 2.96, the figure the
        // details text must show next.
        waitFor(a) { amount(it, R.id.vReceiverAmount).text.toString() == "197.04" } // card to card: 1.5% fee
        Steps.tap(a, R.id.vActionButton)
        waitFor(a) { top(it) is ReceiverCardFragment && it.findViewById<TextView>(R.id.vDetailsText)?.text?.contains("2.96") == true }

        a.v<View>(R.id.vDetailsEditSum).performClick() // the transfer's sum, edited
        waitFor(a) { it.supportFragmentManager.fragments.any { f -> f is ChangePreCalcDialog && f.dialog?.isShowing == true } }
        // The dialog opens with the transfer's current sums, written with two decimals.
        assertEquals(listOf("200.00", "197.04"), listOf(R.id.vChangePreCalcFrom, R.id.vChangePreCalcTo).map { input(a, it).text.toString() })

        input(a, R.id.vChangePreCalcFrom).apply { requestFocus(); setText("600") } // over the 500 a payment may move
        // The limit check runs after the edit, so the error view is polled until it shows.
        waitFor(a) { field(it, R.id.vChangePreCalcFrom).findViewById<TextView>(R.id.vInputFieldError)?.isShown == true }
        assertEquals(a.getString(R.string.payment_greater_than_limit), field(a, R.id.vChangePreCalcFrom).v<TextView>(R.id.vInputFieldError).text.toString())

        input(a, R.id.vChangePreCalcFrom).apply { requestFocus(); setText("300") }
        waitFor(a) { input(it, R.id.vChangePreCalcTo).text.toString() == "295.56" } // the backend's price: 300 less its 1.5% fee
        // The fee line agrees with the new sums: 300 − 295.56 = 4.44.
        assertEquals(a.getString(R.string.change_pre_calc_fee) + " €4.44", sheet(a).v<TextView>(R.id.vChangePreCalcFee).text.toString())
        // A sum within the limit takes the earlier error off the field.
        assertFalse(field(a, R.id.vChangePreCalcFrom).findViewById<TextView>(R.id.vInputFieldError)?.isShown == true)

        sheet(a).v<View>(R.id.vChangePreCalcProceed).performClick() // the new sum goes back into the transfer
        // Both conditions are awaited together: the dialog removed, and the transfer still on the
        // receiver's card screen.
        waitFor(a) { it.supportFragmentManager.fragments.none { f -> f is ChangePreCalcDialog } && top(it) is ReceiverCardFragment }
        waitFor(a) { it.v<TextView>(R.id.vDetailsText).text.contains("4.44") }
        // The sender's sum shows here as "300 EUR", without the two decimals the dialog used.
        assertEquals(listOf("300 EUR", "295.56 EUR"), listOf(R.id.vDetailsAmountFrom, R.id.vDetailsAmountTo).map { a.v<TextView>(it).text.toString() })
    }
}
