package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ReceiverMobileMoneyFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import java.math.BigDecimal

/** A transfer to a mobile-money wallet in Kenya: the calculator's countries, the sender named, the receiver's number, names and service provider (chosen on its dialog), paid by card. */
@RunWith(AppTestRunner::class)
class MobileMoneyTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun View.layOut() { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
    private fun View.edits(): List<EditText> = if (this is EditText) listOf(this) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).edits() } else emptyList()
    private fun edit(a: FragmentActivity, id: Int) = a.v<View>(id).edits().first()
    private fun field(a: FragmentActivity, id: Int) = a.v<View>(id).v<EditText>(R.id.vInputFieldEditText)
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
    private fun dialog(a: FragmentActivity): View? = a.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView
    private fun shown(a: FragmentActivity) = top(a).requireView().texts().filter { it.isShown }.map { it.text.toString().replace('\u00A0', ' ') }

    /** A country picked on the calculator's country sheet (Kenya, the list's last). */
    private fun pickCountry(a: FragmentActivity, selector: Int, name: String) {
        a.v<View>(selector).v<View>(R.id.vSelector).performClick() // the selector takes the taps
        var sheet: View? = null
        waitFor(a) { sheet = dialog(a); sheet?.findViewById<View>(R.id.vCountryList) != null }
        sheet!!.v<RecyclerView>(R.id.vCountryList).scrollToPosition(6)
        waitFor(a) { sheet!!.layOut(); sheet!!.texts().any { it.text.toString() == name } }
        var row: View = sheet!!.texts().first { it.text.toString() == name }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    @Test
    fun transfersToAMobileMoneyWallet() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15168000031", "mobile1@mail.example")
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        fun currency(id: Int) = a.findViewById<View>(id)?.findViewById<TextView>(R.id.vCurrencyName)?.text?.toString()
        waitFor(a) { currency(R.id.vSelectSenderCountry) == "EUR" && currency(R.id.vSelectReceiverCountry) == "EUR" } // the calculator loaded
        pickCountry(a, R.id.vSelectSenderCountry, "Kenya")
        waitFor(a) { currency(R.id.vSelectSenderCountry) == "KES" }
        pickCountry(a, R.id.vSelectReceiverCountry, "Kenya")
        waitFor(a) { currency(R.id.vSelectReceiverCountry) == "KES" }
        waitFor(a) { it.findViewById<View>(R.id.vReceiveMethods)?.texts()?.any { t -> t.text == "C2c account type to mobile" } == true }
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("300") }
        waitFor(a) { it.v<View>(R.id.vReceiverAmount).v<TextView>(R.id.vMoneyInput).text.toString() == "295.56" } // 300 less the backend's 1.5% card fee
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null } // an unidentified sender gives name and address first
        mapOf(R.id.vSetPersonalInfoFirstName to "Sara", R.id.vSetPersonalInfoLastName to "Klein", R.id.vSetPersonalInfoBirth to "12.03.1990").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetPersonalProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "5").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetAddressProceed).performClick()
        waitFor(a) { top(it) is ReceiverMobileMoneyFragment }
        edit(a, R.id.lif_money_account_number).apply { requestFocus(); setText("712345678") }
        edit(a, R.id.lif_money_first_name).apply { requestFocus(); setText("Amani") }
        edit(a, R.id.lif_money_last_name).apply { requestFocus(); setText("Otieno") }
        idle()
        assertFalse(a.v<View>(R.id.bp_money_proceed_button).isEnabled) // no service provider yet
        a.v<View>(R.id.bs_money_service_provider).performClick()
        var sheet: View? = null
        waitFor(a) { sheet = dialog(a); sheet?.layOut(); sheet?.texts()?.any { it.text == "M-Pesa" } == true }
        var row: View = sheet!!.texts().first { it.text == "M-Pesa" }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        waitFor(a) { top(it) is ReceiverMobileMoneyFragment && it.v<View>(R.id.bs_money_service_provider).texts().any { t -> t.text == "M-Pesa" } } // the provider chosen shows in the form
        waitFor(a) { it.v<View>(R.id.bp_money_proceed_button).isEnabled }
        a.v<View>(R.id.bp_money_proceed_button).performClick()
        waitFor(a) { top(it) is PaymentMethodsFragment && shown(it).contains("Payment method card") }
        top(a).requireView().let { v -> ArrayList<View>().also { v.findViewsWithText(it, "Payment method card", View.FIND_VIEWS_WITH_TEXT) }.first() }
            .let { generateSequence(it) { p -> p.parent as? View }.first { p -> p.hasOnClickListeners() } }.performClick()
        waitFor(a) { top(it) is ConfirmTransferFragment && field(it, R.id.vSenderInputName).text.toString() == "Sara" } // the card holder: the sender's own name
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
    }
}
