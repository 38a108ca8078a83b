package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import apptest.AppTestRunner
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.c2c.sender.SenderCardFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.click
import jobs.Steps.idle
import jobs.Steps.shown
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** The confirm screen's sender card: the sender's card kept from an earlier transfer, tapped, opens the sender card screen for its CVV; too short a CVV is not taken, a right one goes back to the confirm screen, which pays with the card. */
@RunWith(AppTestRunner::class)
class SenderDetailsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** A field's label: its input layout's hint, or its edit text's where the layout shows none. */
    private fun label(field: View): String = generateSequence(listOf(field)) { l -> l.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
        .flatten().let { views -> views.filterIsInstance<TextInputLayout>().firstNotNullOfOrNull { it.hint } ?: views.filterIsInstance<EditText>().first().hint }.toString()

    @Test
    fun theKeptCardsScreenTakesItsCvv() {
        val (a, w) = TransferSteps.toKeptCardConfirm("15205000101", "sender1@mail.example")
        click(top(a).requireView(), "411111******1111") // the card kept: its screen asks for the card's CVV
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is SenderCardFragment && f.dialog != null } }
        val sheet = (top(a).childFragmentManager.fragments.single { it is SenderCardFragment } as DialogFragment).dialog!!.window!!.decorView
        idle()
        assertTrue(shown(sheet).containsAll(listOf("50 EUR", "49.26 EUR", "C2c precalc commission EUR 0.74 · C2c account type to sepa", "C2c sender continue"))) // the transfer's details
        val form = sheet.v<View>(R.id.vSenderCardInputCvv) // the CVV form (the new-card form beside it is hidden)
        assertEquals(listOf("*1111", "C2c sender cvv hint"), listOf(R.id.vSenderInputCard, R.id.vSenderInputCvv).map { label(form.v(it)) })
        val cvv = form.v<View>(R.id.vSenderInputCvv).v<EditText>(R.id.vInputFieldEditText)
        val proceed = form.v<View>(R.id.vSenderProceedButton)
        cvv.apply { requestFocus(); setText("12") }; idle(1000)
        assertFalse(proceed.isEnabled) // two digits are no CVV
        cvv.setText("123")
        waitFor(a) { proceed.isEnabled }
        proceed.performClick() // the card's token and CVV go back to the confirm screen, which pays with them
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        assertEquals(listOf("C2C_OUT", "PAID", "411111******1111", "DE89370400440532013000", "50.00"), listOf(op["type"].asString, op["state"].asJsonObject["code"].asString,
            op["from"].asJsonObject["account"].asJsonObject["number"].asString, op["to"].asJsonObject["account"].asJsonObject["number"].asString, op["fromSum"].asJsonObject["amount"].asString)) // paid with the kept card
    }
}
