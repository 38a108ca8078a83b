package jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.Ledger
import com.zallavo.presentation.fragments.c2c.precalc.limits.LimitsVerificationDialog
import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import com.zallavo.wallet.R
import jobs.Steps.shown
import jobs.Steps.tap
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.all
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** A transfer past the wallet's daily limit: an identified wallet that paid 4950 EUR out today types 100 EUR on the calculator; the backend's calculation answers that the daily limit (5000 EUR) would be passed, the limits sheet says so with the limit, and its continue leads to the identity check. */
@RunWith(AppTestRunner::class)
class LimitsVerificationJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun sheet(a: FragmentActivity) = a.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<LimitsVerificationDialog>()
        .firstOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView

    @Test
    fun aTransferPastTheDailyLimitAsksForIdentification() {
        val (a, _) = TransferSteps.toCalculator("15216000002", "limitsv2@mail.example") { w ->
            w.identificationStatus = "SIMPLE_IDENT" // identified: the calculator prices for the signed-in wallet, whose daily limit is 5000 EUR
            Ledger.operation(w, "PAY_OUT", "OUT", Ledger.walletSide(w), Ledger.cardSide("4111111111111111"), Ledger.sum(BigDecimal("4950"), "EUR"),
                Ledger.sum(BigDecimal("4950"), "EUR"), Ledger.sum(BigDecimal.ZERO, "EUR"), Ledger.state("PAID")) // paid out earlier today
        }
        TransferSteps.methodListed(a, "C2c account type to sepa")
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("100") }
        waitFor(a) { sheet(it) != null }
        val sheet = sheet(a)!!
        waitFor(a) { shown(sheet).any { it.startsWith("Limits verification title limit") } }
        assertEquals("Limits verification title limit\nLimits verification more then €5,000", sheet.v<TextView>(R.id.vLimitsVerificationTitle).text.toString())
        waitFor(a) { sheet.v<TextView>(R.id.vLimitsVerificationPoints).text.isNotEmpty() } // the proofs the backend asks for, each with its mark
        assertEquals("  Limits verification poi\n  Limits verification selfie", sheet.v<TextView>(R.id.vLimitsVerificationPoints).text.toString())
        tap(a, sheet.v<View>(R.id.vLimitsVerificationRequiredDocuments)) // the documents each proof takes
        waitFor(a) { shown(sheet).containsAll(listOf("Limits verification poi title", "Limits verification selfie title")) }
        tap(a, sheet.v<View>(R.id.vLimitsVerificationContinue))
        waitFor(a) { top(it) is WelvoNoFragment && sheet(it) == null } // the identity check
    }
}
