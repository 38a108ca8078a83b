package jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A promo code on the transfers tab's calculator: a card-to-card transfer priced with the card fee, a code the backend doesn't know refused with its reason, then a code that waives the fee. */
@RunWith(AppTestRunner::class)
class PromoCodeJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun precalc(a: FragmentActivity) = top(a).childFragmentManager.fragments.single { it is PreCalcFragment }
    private fun amount(a: FragmentActivity, id: Int) = precalc(a).requireView().v<View>(id).v<EditText>(R.id.vMoneyInput)
    private fun promoButton(a: FragmentActivity) = precalc(a).requireView().v<View>(R.id.vSecondaryActionButton)

    /** Opens the promo code sheet from the calculator, types the code and applies it. */
    private fun applyCode(a: FragmentActivity, code: String) {
        assertTrue("the promo button takes a tap", promoButton(a).run { isEnabled && isShown })
        promoButton(a).performClick()
        waitFor(a) { precalc(it).childFragmentManager.fragments.any { f -> f is DialogFragment && f.dialog?.isShowing == true } }
        val sheet = precalc(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single { it.dialog?.isShowing == true }.dialog!!.window!!.decorView
        sheet.v<View>(R.id.vPromoCodeInput).v<EditText>(R.id.vInputFieldEditText).setText(code)
        Steps.idle()
        sheet.v<View>(R.id.vPromoCodeAction).performClick()
        Steps.idle()
        sheet.v<View>(R.id.vPromoCodeClose).apply { assertTrue(width > 0 && height > 0) }.performClick() // the sheet hands the code to the calculator and is closed
        waitFor(a) { precalc(it).childFragmentManager.fragments.none { f -> f is DialogFragment && f.dialog?.isShowing == true } }
    }

    @Test
    fun aPromoCodeWaivesTheCardFee() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15169000011", "promo69@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // the promo code is offered to identified wallets only
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is PreCalcFragment && f.isResumed } }
        amount(a, R.id.vSenderAmount).apply { requestFocus(); setText("200") }
        waitFor(a) { amount(it, R.id.vReceiverAmount).text.toString() == "197.04" } // card to card: the 1.5% fee comes out of the 200
        assertEquals(a.getString(R.string.c2c_has_promo_code), promoButton(a).v<TextView>(R.id.vButtonTitle).text.toString())

        applyCode(a, "wrong1") // a code the backend doesn't know: the calculation is refused and the reason shown
        waitFor(a) { precalc(it).requireView().findViewById<TextView>(R.id.vSenderError)?.text?.isNotEmpty() == true }
        assertEquals("Promo code WRONG1 does not exist", precalc(a).requireView().v<TextView>(R.id.vSenderError).text.toString())
        assertEquals(a.getString(R.string.c2c_has_promo_code), promoButton(a).v<TextView>(R.id.vButtonTitle).text.toString())

        applyCode(a, "nofee") // the sheet types in capitals; this code waives the card fee
        waitFor(a) { amount(it, R.id.vReceiverAmount).text.toString() == "200.00" }
        assertEquals("200.00", amount(a, R.id.vSenderAmount).text.toString()) // the sender's amount is kept
        assertEquals("NOFEE", promoButton(a).v<TextView>(R.id.vButtonTitle).text.toString())
    }

    /** A refused code: the sheet stays open and shows the backend's reason under its field (the app's ConversationRepositoryMiddleware on the sheet's store). */
    @Test
    fun aRefusedCodeShowsItsReasonOnTheSheet() {
        val a = Steps.start()
        Steps.signUp(a, "15197000001", "promo97@mail.example").identificationStatus = "SIMPLE_IDENT"
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is PreCalcFragment && f.isResumed } }
        amount(a, R.id.vSenderAmount).apply { requestFocus(); setText("200") }
        waitFor(a) { amount(it, R.id.vReceiverAmount).text.toString() == "197.04" }
        promoButton(a).performClick()
        waitFor(a) { precalc(it).childFragmentManager.fragments.any { f -> f is DialogFragment && f.dialog?.isShowing == true } }
        val sheet = precalc(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single { it.dialog?.isShowing == true }.dialog!!.window!!.decorView
        sheet.v<View>(R.id.vPromoCodeInput).v<EditText>(R.id.vInputFieldEditText).setText("wrong2")
        Steps.idle()
        sheet.v<View>(R.id.vPromoCodeAction).performClick()
        fun texts(v: View): List<String> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())
        waitFor(a) { "Promo code WRONG2 does not exist" in texts(sheet.v<View>(R.id.vPromoCodeInput)) }
        assertTrue(sheet.isShown)
        assertEquals("wrong2".uppercase(), sheet.v<View>(R.id.vPromoCodeInput).v<EditText>(R.id.vInputFieldEditText).text.toString()) // the code kept to correct
        waitFor(a) { precalc(it).requireView().findViewById<TextView>(R.id.vSenderError)?.text.toString() == "Promo code WRONG2 does not exist" } // the calculator's own store shows it too
    }
}
