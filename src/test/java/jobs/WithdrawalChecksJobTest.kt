package jobs

import android.view.*
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.Ledger
import backend.Wallet
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.externalcardwithdrawal.ExternalCardWithdrawalFragment
import com.zallavo.presentation.fragments.externalcardwithdrawal.card.ExternalCardInputFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.presentation.fragments.upgradetoplusinfo.UpgradeToPlusInfoFragment
import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import com.zallavo.presentation.fragments.zaltavo.ZaltaVoFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** The checks a withdrawal to a card rests on: a card number whose check digit is wrong is refused on the card form; a wrong SMS code pays nothing; a BASIC wallet's amount above its payout cap offers the upgrade to PLUS. */
@RunWith(AppTestRunner::class)
class WithdrawalChecksJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** From the start to the withdrawal to a card: a simply identified wallet given [deposit] (shown as [shown]), its account's send, the bank card method. */
    private fun toCardWithdrawal(digits: String, email: String, deposit: BigDecimal, shown: String): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val w = Steps.signUp(a, digits, email)
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", deposit) // money arrives as an outside deposit would
        Steps.toDashboard(a); Steps.identify(a, w, digits) // signed in again, the app loads the wallet as the backend now holds it
        Steps.euroAccount(a, shown)
        top(a).requireView().v<View>(R.id.vSend).performClick()
        waitFor(a) { top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == "Transfers method bank card" } }
        val methods = a.v<RecyclerView>(R.id.vTransferItems)
        (0 until methods.childCount).map { methods.getChildAt(it) }.first { c -> c.texts().any { it.text == "Transfers method bank card" } }.performClick()
        waitFor(a) { top(it) is ExternalCardWithdrawalFragment }
        return a to w
    }

    @Test
    fun aWrongCardNumberAndAWrongCodeAreRefused() {
        val (a, w) = toCardWithdrawal("15161000012", "wd62@mail.example", BigDecimal("50"), "€50.00")
        a.v<EditText>(R.id.vPaymentAmount).apply { requestFocus(); setText("20") }
        waitFor(a) { it.v<TextInputLayout>(R.id.vPaymentAmountContainer).helperText?.startsWith("Precalc fee") == true && it.v<View>(R.id.vProceed).isEnabled }
        Steps.tap(a, R.id.vProceed)
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is ExternalCardInputFragment } }
        val card = (top(a).childFragmentManager.fragments.single { it is ExternalCardInputFragment } as DialogFragment).dialog!!.window!!.decorView
        val pan = card.v<EditText>(R.id.vPanAmount)
        pan.apply { requestFocus(); setText("4111111111111112") } // the last digit is not the number's check digit
        listOf(R.id.vFirstNameAmount to "Walter", R.id.vLastNameAmount to "Parks").forEach { (id, text) -> card.v<EditText>(id).apply { requestFocus(); setText(text) } }
        waitFor(a) { card.v<TextInputLayout>(R.id.vPan).error.toString() == "C2c sender wrong pan" }
        assertFalse(card.v<View>(R.id.vContinue).isEnabled)
        pan.apply { requestFocus(); setText("4111111111111111") }
        waitFor(a) { card.v<View>(R.id.vContinue).isEnabled }
        assertNull(card.v<TextInputLayout>(R.id.vPan).error)
        card.v<View>(R.id.vContinue).performClick()
        waitFor(a) { top(it) is ZaltaVoFragment }
        val code = w.pendingCode!!
        fun type(digits: String) = digits.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick() }
        type(if (code == "11111") "22222" else "11111") // a wrong code: the backend refuses it, its message shows, nothing is paid
        waitFor(a) { ShadowToast.getTextOfLatestToast() == "Wrong confirmation code" }
        assertTrue(top(a) is ZaltaVoFragment)
        assertEquals(BigDecimal("50"), w.accounts["EUR"]!!.amount)
        assertEquals("CONFIRMATION_REQUIRED", Ledger.stateCode(w.operations.last()))
        type(code)
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text.endsWith(": paid") } }
        assertEquals(BigDecimal("29.70"), w.accounts["EUR"]!!.amount) // 20 and its fee of 0.30
    }

    /** Above what a BASIC wallet (below PLUS) may pay out to a card at once: the backend refuses it, the screen offers the upgrade, its link opens the upgrade-to-PLUS sheet, whose button leads to the identification. */
    @Test
    fun aBasicWalletsLargeWithdrawalOffersTheUpgrade() {
        val (a, _) = toCardWithdrawal("15205000201", "plus1@mail.example", BigDecimal("400"), "€400.00")
        val field = a.v<TextInputLayout>(R.id.vPaymentAmountContainer)
        a.v<EditText>(R.id.vPaymentAmount).apply { requestFocus(); setText("300") } // more than a BASIC wallet pays out to a card at once
        waitFor(a) { field.error != null }
        assertEquals("A BASIC wallet pays out to a card at most 200.00 EUR at once", field.error.toString())
        val link = a.v<TextView>(R.id.vInfoBlockUpgradeAccount)
        assertTrue(link.isShown); assertEquals("External card upgrade info", link.text.toString())
        assertTrue(a.v<View>(R.id.vProceed).texts().any { it.text == "From basic to premium upgrade to plus" }) // the proceed button offers the upgrade too
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { link.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, link.totalPaddingLeft + 2f, link.totalPaddingTop + 2f, 0)) } // a tap on the link (all its text)
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is UpgradeToPlusInfoFragment } }
        val sheet = (top(a).childFragmentManager.fragments.single { it is UpgradeToPlusInfoFragment } as DialogFragment).dialog!!.window!!.decorView
        assertEquals(listOf("From basic to premium get limit", "From basic to premium description", "From basic to premium upgrade to plus", "From basic to premium close"),
            listOf(R.id.vGetLimitTitle, R.id.vDescription, R.id.vProceed, R.id.vClose).map { sheet.v<TextView>(it).text.toString() })
        sheet.v<View>(R.id.vProceed).performClick() // the upgrade: on to the identification
        waitFor(a) { top(it) is WelvoNoFragment }
    }
}
