package jobs

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.paymentmethodselection.PaymentMethodSelectionFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.topupproviderform.TelraTorFragment
import com.zallavo.presentation.core.widgets.ProgressButton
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

/** A top-up from a mobile wallet: the euro account's add-money action lists the providers; the mobile wallet's form takes the phone and an amount, checks it against the provider's least and, with its fee, the provider's most, and the backend credits the wallet. */
@RunWith(AppTestRunner::class)
class TelraTorJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun topsUpTheWalletFromAMobileWallet() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15163000001", "mob1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, "15163000001") // signed in again, the app loads the wallet as the backend now holds it
        Steps.euroAccount(a, "€0.00")
        top(a).requireView().v<View>(R.id.vAddMoney).performClick() // its add-money action: the top-up providers
        val entry = "Mobile wallet"
        waitFor(a) { top(it) is PaymentMethodSelectionFragment && it.v<RecyclerView>(R.id.vPaymentMethods).texts().any { t -> t.text == entry } }
        val list = a.v<RecyclerView>(R.id.vPaymentMethods)
        (0 until list.childCount).map { list.getChildAt(it) }.first { c -> c.texts().any { it.text == entry } }.performClick()
        waitFor(a) { top(it) is TelraTorFragment && !screen(it).v<View>(R.id.layout_overlay_progress).isShown } // the form loaded: its fields now heard
        screen(a).v<TextInputLayout>(R.id.vSourceDetailsPhone).editText!!.setText("+491701234567")
        val amount = screen(a).v<EditText>(R.id.vPaymentAmount)
        val field = screen(a).v<TextInputLayout>(R.id.vPaymentAmountContainer)
        amount.setText("0.50") // below the provider's least: the form's own check
        waitFor(a) { field.error != null }
        assertEquals("Top up less than limit", field.error.toString())
        amount.setText("499.80") // within the provider's most (500), but not with its fee: the form checks the total
        waitFor(a) { field.error?.toString() == "Top up greater than limit" }
        amount.setText("40")
        waitFor(a) { field.error == null && screen(it).v<View>(R.id.vProceed).isEnabled }
        assertEquals("Top up fee €0.50", field.helperText.toString()) // the backend's precalc: the mobile wallet's fee
        val proceed = screen(a).v<ProgressButton>(R.id.vProceed)
        assertEquals("Top up total amount €40.50", proceed.text) // the total the mobile wallet is asked for
        Steps.tap(a, R.id.vProceed)
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text.endsWith(": paid") } }
        assertEquals(BigDecimal("40.00"), w.accounts.getValue("EUR").amount) // the total less the fee arrived
        val op = w.operations.last()
        assertEquals(listOf("PAY_IN", "40.50", "491701234567"), listOf(op["type"].asString, op["fromSum"].asJsonObject["amount"].asString,
            op["from"].asJsonObject["account"].asJsonObject["number"].asString)) // paid by the phone typed
    }

    private fun screen(a: FragmentActivity) = top(a).requireView()
}
