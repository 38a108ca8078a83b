package jobs

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A second transfer to a bank account: the IBAN kept from the first one is offered, chosen, and paid to. */
@RunWith(AppTestRunner::class)
class SavedIbanJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun field(a: FragmentActivity, id: Int) = a.v<View>(id).v<EditText>(R.id.vInputFieldEditText)
    private fun shown(a: FragmentActivity) = top(a).requireView().texts().filter { it.isShown }.map { it.text.toString().replace('\u00A0', ' ') }
    /** The details line: the fee the backend computed and the method, to a bank account (SEPA). */
    private fun sepa(a: FragmentActivity) = shown(a).any { it.startsWith("C2c precalc commission EUR 0.74 ") && it.endsWith(" C2c account type to sepa") }

    /** Clicks the row that shows the text (the row, not the label, takes the click). */
    private fun click(a: FragmentActivity, text: String) = top(a).requireView().let { v -> ArrayList<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first() }
        .let { generateSequence(it) { p -> p.parent as? View }.first { p -> p.hasOnClickListeners() } }.performClick()

    @Test
    fun theSavedIbanIsOfferedAgain() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15168000002", "bank2@mail.example")
        // What the first transfer left (BankTransferJobTest): an identified sender with a name, the IBAN paid to kept as a saved one
        w.identificationStatus = "SIMPLE_IDENT"; w.profile!!.apply { addProperty("firstName", "Sara"); addProperty("lastName", "Klein") }
        w.savedAccounts.getOrPut("bank") { ArrayList() }.add(JsonParser.parseString("""{"id":"iban1","number":"DE89370400440532013000","type":"IBAN",
            "fullName":{"firstName":"Hanna","lastName":"Vogel"},"owner":"RECIPIENT","bankId":null}""").asJsonObject)
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        waitFor(a) { it.findViewById<View>(R.id.vReceiveMethods)?.texts()?.any { t -> t.text == "C2c account type to sepa" } == true }
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("50") }
        waitFor(a) { it.v<View>(R.id.vReceiverAmount).v<TextView>(R.id.vMoneyInput).text.toString() == "49.26" }
        Steps.swipeToNextMethod(a.v(R.id.vReceiveMethods))
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { top(it) is ReceiverFragment && sepa(it) && shown(it).contains("Bank details key iban • DE89370400440532013000") } // the saved IBAN offered
        click(a, "Hanna Vogel")
        waitFor(a) { top(it) is PaymentMethodsFragment && shown(it).containsAll(listOf("Payment method card", "€0.74", "€49.26")) } // straight to the ways to pay
        click(a, "Payment method card")
        waitFor(a) { top(it) is ConfirmTransferFragment && sepa(it) && field(it, R.id.vSenderInputName).text.toString() == "Sara" }
        Steps.payByNewCard(a, "5555555555554444", "321", "11/29")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        assertEquals(listOf("C2C_OUT", "PAID", "555555******4444", "DE89370400440532013000", "Hanna Vogel", "50.00"), listOf(op["type"].asString, op["state"].asJsonObject["code"].asString,
            op["from"].asJsonObject["account"].asJsonObject["number"].asString, op["to"].asJsonObject["account"].asJsonObject["number"].asString,
            op["to"].asJsonObject["account"].asJsonObject["name"].asString, op["fromSum"].asJsonObject["amount"].asString)) // paid to the saved IBAN
        assertEquals(1, w.savedAccounts["bank"]!!.size) // kept once
    }
}
