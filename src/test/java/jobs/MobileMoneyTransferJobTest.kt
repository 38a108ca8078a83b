package jobs

import android.view.View
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ReceiverMobileMoneyFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.shown
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.hints
import jobs.TransferSteps.field
import jobs.TransferSteps.inputField
import jobs.TransferSteps.dialog
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import java.math.BigDecimal

/** A transfer to a mobile-money wallet in Kenya: the calculator's countries, the sender named, the receiver's number (one too short refused first), names and service provider (chosen on its dialog), saved, paid by card; the next transfer offers the saved wallet. */
@RunWith(AppTestRunner::class)
class MobileMoneyTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun transfersToAMobileMoneyWallet() {
        val (a, w) = TransferSteps.toReceiverForm("15168000031", "mobile1@mail.example", "KES", "C2c account type to mobile", "300", "295.56") { activity, selector ->
            TransferSteps.pickCountry(activity, selector, "Kenya", 6) // the list's last
        }
        waitFor(a) { top(it) is ReceiverMobileMoneyFragment }
        field(a, R.id.lif_money_account_number).apply { requestFocus(); setText("71234") }; idle() // its focus rendered before it is left
        field(a, R.id.lif_money_first_name).apply { requestFocus(); setText("Amani") } // the number left too short: the app's own message on it
        waitFor(a) { it.v<View>(R.id.lif_money_account_number).texts().any { t -> t.isShown && t.text.toString() == "Wbank incorrect data" } }
        field(a, R.id.lif_money_account_number).apply { requestFocus(); setText("712345678") }
        field(a, R.id.lif_money_first_name).apply { requestFocus(); setText("Amani") }
        field(a, R.id.lif_money_last_name).apply { requestFocus(); setText("Otieno") }
        idle()
        assertFalse(a.v<View>(R.id.bp_money_proceed_button).isEnabled) // no service provider yet
        assertEquals("Mobile account phone number", a.v<View>(R.id.lif_money_account_number).hints().joinToString()) // the number's field shows its label
        waitFor(a) { it.v<View>(R.id.bs_money_service_provider).isClickable } // the provider's spinner takes a tap (not loading)
        a.v<View>(R.id.bs_money_service_provider).performClick()
        var sheet: View? = null
        waitFor(a) { sheet = dialog(a); sheet?.texts()?.any { it.text == "M-Pesa" } == true }
        var row: View = sheet!!.texts().first { it.text == "M-Pesa" }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        waitFor(a) { top(it) is ReceiverMobileMoneyFragment && it.v<View>(R.id.bs_money_service_provider).texts().any { t -> t.isShown && t.text == "M-Pesa" } } // the provider chosen shows in the form
        a.v<View>(R.id.cb_money_save_token).performClick() // save this receiver
        waitFor(a) { it.v<View>(R.id.bp_money_proceed_button).isEnabled }
        a.v<View>(R.id.bp_money_proceed_button).performClick()
        waitFor(a) { top(it) is PaymentMethodsFragment && shown(it).contains("Payment method card") }
        top(a).requireView().let { v -> ArrayList<View>().also { v.findViewsWithText(it, "Payment method card", View.FIND_VIEWS_WITH_TEXT) }.first() }
            .let { generateSequence(it) { p -> p.parent as? View }.first { p -> p.hasOnClickListeners() } }.performClick()
        waitFor(a) { top(it) is ConfirmTransferFragment && inputField(it, R.id.vSenderInputName).text.toString() == "Sara" } // the card holder: the sender's own name
        Steps.payByNewCard(a, "4111111111111111", "123", "12/30")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        val to = op["to"].asJsonObject
        assertEquals(listOf("PAID", "411111******1111", "MOBILE", "MPESA", "712345678"), listOf(op["state"].asJsonObject["code"].asString,
            op["from"].asJsonObject["account"].asJsonObject["number"].asString, to["typedAccount"].asJsonObject["type"].asString,
            to["typedAccount"].asJsonObject["serviceProvider"].asString, to["typedAccount"].asJsonObject["number"].asString))
        assertEquals("Amani Otieno", to["account"].asJsonObject["name"].asString)
        fun sum(k: String) = BigDecimal(op[k].asJsonObject["amount"].asString)
        assertEquals(listOf(BigDecimal("295.56"), "KES", sum("toSum").add(sum("feeSum"))), listOf(sum("toSum"), op["toSum"].asJsonObject["currency"].asString, sum("fromSum"))) // the card pays amount + fee
        TransferSteps.offeredAgain(a, "C2c account type to mobile", "300", "295.56", "Amani Otieno", "712345678") // the saved mobile-money wallet offered
    }
}
