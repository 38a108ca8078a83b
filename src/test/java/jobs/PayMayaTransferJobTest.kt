package jobs

import android.os.SystemClock
import android.view.MotionEvent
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
import com.zallavo.presentation.fragments.c2c.receiver.paymaya.ReceiverPayMayaFragment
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

/** A transfer to a PayMaya wallet in the Philippines: the calculator's countries and method (swiped to PayMaya), the sender named, the receiver's number and names, paid by card. */
@RunWith(AppTestRunner::class)
class PayMayaTransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun View.edits(): List<EditText> = if (this is EditText) listOf(this) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).edits() } else emptyList()
    private fun field(a: FragmentActivity, id: Int) = a.v<View>(id).edits().first()
    private fun View.click() = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
    private fun dialog(a: FragmentActivity): View? = a.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView
        ?.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }

    /** The Philippines picked on a country sheet of the calculator (the list's eighth). */
    private fun pickPhilippines(a: FragmentActivity, selector: Int) {
        a.v<View>(selector).v<View>(R.id.vSelector).performClick()
        waitFor(a) { dialog(it)?.findViewById<View>(R.id.vCountryList) != null }
        dialog(a)!!.v<RecyclerView>(R.id.vCountryList).scrollToPosition(7)
        waitFor(a) { dialog(it)!!.texts().any { t -> t.text == "Philippines" } }
        dialog(a)!!.texts().first { it.text == "Philippines" }.click()
    }

    @Test
    fun transfersToAPayMayaWallet() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15168000051", "paymaya1@mail.example")
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        fun currency(id: Int) = a.findViewById<View>(id)?.findViewById<TextView>(R.id.vCurrencyName)?.text?.toString()
        waitFor(a) { currency(R.id.vSelectSenderCountry) == "EUR" && currency(R.id.vSelectReceiverCountry) == "EUR" }
        pickPhilippines(a, R.id.vSelectSenderCountry); waitFor(a) { currency(R.id.vSelectSenderCountry) == "PHP" }
        pickPhilippines(a, R.id.vSelectReceiverCountry); waitFor(a) { currency(R.id.vSelectReceiverCountry) == "PHP" }
        waitFor(a) { it.findViewById<View>(R.id.vReceiveMethods)?.texts()?.any { t -> t.text == "C2c account type to gcash" } == true } // listed first
        Steps.swipeToNextMethod(a.v(R.id.vReceiveMethods)) // to PayMaya
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText("500") }
        waitFor(a) { it.v<View>(R.id.vReceiverAmount).v<TextView>(R.id.vMoneyInput).text.toString() == "492.61" } // less the 1.5% card fee
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null } // an unidentified sender gives name and address first
        mapOf(R.id.vSetPersonalInfoFirstName to "Sara", R.id.vSetPersonalInfoLastName to "Klein", R.id.vSetPersonalInfoBirth to "12.03.1990").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetPersonalProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "5").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetAddressProceed).performClick()
        waitFor(a) { top(it) is ReceiverPayMayaFragment }
        mapOf(R.id.lif_paymaya_account_number to "9181234567", R.id.lif_paymaya_first_name to "Jose", R.id.lif_paymaya_last_name to "Reyes").forEach { (id, t) -> field(a, id).apply { requestFocus(); setText(t) } }
        waitFor(a) { it.v<View>(R.id.bp_paymaya_proceed_button).isEnabled }
        a.v<View>(R.id.bp_paymaya_proceed_button).performClick()
        waitFor(a) { top(it) is PaymentMethodsFragment && top(it).requireView().texts().any { t -> t.isShown && t.text == "Payment method card" } }
        top(a).requireView().texts().first { it.text == "Payment method card" }.click()
        waitFor(a) { top(it) is ConfirmTransferFragment && field(it, R.id.vSenderInputName).text.toString() == "Sara" } // the card holder: the sender's own name
        Steps.payByNewCard(a, "4111111111111111", "123", "12/30")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
        val op = w.operations.last()
        val to = op["to"].asJsonObject
        assertEquals(listOf("PAID", "PAYMAYA", "9181234567", "Jose Reyes", "492.61", "PHP"), listOf(op["state"].asJsonObject["code"].asString,
            to["typedAccount"].asJsonObject["type"].asString, to["typedAccount"].asJsonObject["number"].asString, to["account"].asJsonObject["name"].asString,
            op["toSum"].asJsonObject["amount"].asString, op["toSum"].asJsonObject["currency"].asString))
    }
}
