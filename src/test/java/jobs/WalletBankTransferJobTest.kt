package jobs

import android.app.Dialog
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
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverWbankFragment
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
import org.robolectric.shadows.ShadowDialog

/** A transfer to a bank account in India by the wbank form: the calculator's countries, the sender named, the routing type (IFSC) chosen on its sheet, the branch's IFSC naming the bank, the account and names, paid by card. */
@RunWith(AppTestRunner::class)
class WalletBankTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun View.layOut() = apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
    private fun View.edits(): List<EditText> = if (this is EditText) listOf(this) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).edits() } else emptyList()
    private fun field(a: FragmentActivity, id: Int) = a.v<View>(id).edits().first()
    private fun View.hints(): List<String> = listOfNotNull((this as? TextInputLayout)?.hint?.toString(), (this as? EditText)?.hint?.toString()) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).hints() } else emptyList()
    private fun View.click() = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
    private fun dialog(a: FragmentActivity): View? = a.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView?.layOut()
    /** The form's own sheets (routing types, banks, branches) are plain dialogs. */
    private fun sheet(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** India picked on a country sheet of the calculator (the list's tenth). */
    private fun pickIndia(a: FragmentActivity, selector: Int) {
        a.v<View>(selector).v<View>(R.id.vSelector).performClick()
        waitFor(a) { dialog(it)?.findViewById<View>(R.id.vCountryList) != null }
        dialog(a)!!.v<RecyclerView>(R.id.vCountryList).scrollToPosition(9)
        waitFor(a) { dialog(it)!!.texts().any { t -> t.text == "India" } }
        dialog(a)!!.texts().first { it.text == "India" }.click()
        waitFor(a) { dialog(it) == null }
    }

    @Test
    fun transfersToABankAccountByIfsc() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15168000071", "wbank1@mail.example")
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        fun currency(id: Int) = a.findViewById<View>(id)?.findViewById<TextView>(R.id.vCurrencyName)?.text?.toString()
        waitFor(a) { currency(R.id.vSelectSenderCountry) == "EUR" && currency(R.id.vSelectReceiverCountry) == "EUR" }
        pickIndia(a, R.id.vSelectSenderCountry); waitFor(a) { currency(R.id.vSelectSenderCountry) == "INR" }
        pickIndia(a, R.id.vSelectReceiverCountry); waitFor(a) { currency(R.id.vSelectReceiverCountry) == "INR" }
        waitFor(a) { it.findViewById<View>(R.id.vReceiveMethods)?.texts()?.any { t -> t.text == "C2c account type to wbank" } == true }
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("500") }
        waitFor(a) { it.v<View>(R.id.vReceiverAmount).v<TextView>(R.id.vMoneyInput).text.toString() == "492.61" } // less the 1.5% card fee
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null } // an unidentified sender gives name and address first
        mapOf(R.id.vSetPersonalInfoFirstName to "Sara", R.id.vSetPersonalInfoLastName to "Klein", R.id.vSetPersonalInfoBirth to "12.03.1990").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetPersonalProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "5").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetAddressProceed).performClick()
        waitFor(a) { top(it) is ReceiverWbankFragment && it.v<View>(R.id.vWbankInputTransitNumber).isShown } // no routing type yet: the routing field asks for one
        field(a, R.id.vWbankInputTransitNumber).requestFocus()
        waitFor(a) { sheet()?.window?.decorView?.layOut()?.texts()?.any { t -> t.text == "IFSC" } == true } // the country's routing types
        sheet()!!.window!!.decorView.texts().first { it.text == "IFSC" }.click()
        waitFor(a) { sheet()?.cancel(); it.v<View>(R.id.vWbankInputTransitNumber).let { f -> f.isShown && "Wbank routing ifsc" in f.hints() } } // the IFSC's field once the banks of IFSC are in (none: the IFSC names its bank); the still focused field asks for its type again, a sheet closed
        mapOf(R.id.vWbankInputAccountNumber to "30012345678", R.id.vWbankInputFirstName to "Priya", R.id.vWbankInputLastName to "Sharma").forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) } }
        field(a, R.id.vWbankInputTransitNumber).setText("SBIN0000691")
        waitFor(a) { it.v<View>(R.id.vWbankInputPrefilledBank).let { b -> b.isShown && b.edits().first().text.toString() == "SBIN0000691" } } // the IFSC's bank found
        waitFor(a) { it.v<View>(R.id.vWbankInputProceedButton).isEnabled }
        a.v<View>(R.id.vWbankInputProceedButton).performClick()
        waitFor(a) { top(it) is PaymentMethodsFragment && top(it).requireView().texts().any { t -> t.isShown && t.text == "Payment method card" } }
        top(a).requireView().texts().first { it.text == "Payment method card" }.click()
        waitFor(a) { top(it) is ConfirmTransferFragment }
        Steps.payByNewCard(a, "4111111111111111", "123", "12/30")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        val to = op["to"].asJsonObject
        val typed = to["typedAccount"].asJsonObject
        assertEquals(listOf("PAID", "WBANK", "30012345678", "IFSC", "SBIN0000691", "State Bank of India", "Priya Sharma", "492.61", "INR"), listOf(op["state"].asJsonObject["code"].asString,
            typed["type"].asString, typed["number"].asString, typed["routingType"].asString, typed["routingNumber"].asString, typed["bankName"].asString,
            to["account"].asJsonObject["name"].asString, op["toSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["currency"].asString))
    }
}
