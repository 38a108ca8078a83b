package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.AccountRoutes
import backend.Card
import backend.Ledger
import backend.Wallet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.zallavo.presentation.fragments.belrirex.BelriRexFragment
import com.zallavo.presentation.fragments.c2c.confirm.ConfirmTransferFragment
import com.zallavo.presentation.fragments.c2c.methods.PaymentMethodsFragment
import com.zallavo.presentation.fragments.c2c.receiver.tokens.ReceiverFragment
import com.zallavo.presentation.fragments.cardpayment.CardPaymentFragment
import com.zallavo.presentation.fragments.cards.CardsFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.jalvalor.JalvaLorFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.shown
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal

/** The steps that the transfer job tests share: the calculator's way to a receiver form, its country sheet, the card way to pay. */
object TransferSteps {
    /** The edit texts in the view and below it. */
    fun View.edits(): List<EditText> = if (this is EditText) listOf(this) else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).edits() } else emptyList()

    /** The labels of the input fields in the view and below it (an edit text's own only where no TextInputLayout around it shows it). */
    fun View.hints(): List<String> = listOfNotNull((this as? TextInputLayout)?.hint?.toString(), (this as? EditText)?.takeIf { generateSequence(parent) { it.parent }.none { it is TextInputLayout } }?.hint?.toString()) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).hints() } else emptyList()

    /** A form's field: the first edit text below the view of that id. */
    fun field(a: FragmentActivity, id: Int) = a.v<View>(id).edits().first()

    /** An input field's edit text. */
    fun inputField(a: FragmentActivity, id: Int) = a.v<View>(id).v<EditText>(R.id.vInputFieldEditText)

    /** Clicks the view, or the nearest parent that takes clicks (a row, not its label). */
    fun View.click() = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /** The fragment and all the fragments below it. */
    fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    /** The window of the dialog fragment that shows, laid out on the screen; null while none shows. */
    fun dialog(a: FragmentActivity): View? = a.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<DialogFragment>().firstOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView
        ?.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }

    /** A country picked on a country sheet of the calculator: the sheet's list scrolled to the country's position, its row clicked. */
    fun pickCountry(a: FragmentActivity, selector: Int, name: String, position: Int) {
        waitFor(a) { dialog(it) == null } // the other side's sheet gone first, or its list takes the pick
        a.v<View>(selector).v<View>(R.id.vSelector).apply { waitFor(a) { width > 0 && height > 0 } }.performClick() // the selector takes the taps
        waitFor(a) { dialog(it)?.findViewById<View>(R.id.vCountryList) != null }
        dialog(a)!!.v<RecyclerView>(R.id.vCountryList).scrollToPosition(position)
        waitFor(a) { dialog(it)!!.texts().any { t -> t.text == name } }
        dialog(a)!!.texts().first { it.text == name }.click()
    }

    /** From the start to the calculator: a new wallet signed up (prepared by [prepare] before the dashboard shows), on the dashboard, its transfers tab chosen. */
    fun toCalculator(digits: String, email: String, prepare: (Wallet) -> Unit = {}): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val w = Steps.signUp(a, digits, email)
        prepare(w)
        Steps.toDashboard(a)
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.transfers
        return a to w
    }

    /** The calculator's countries: once it shows EUR on both sides, each side's country picked by [pick] (given the side's selector) until the side shows the currency [code]; a side that a calculation still on its way puts back is picked again. */
    fun pickCountries(a: FragmentActivity, code: String, pick: (Int) -> Unit) {
        fun currency(id: Int) = a.findViewById<View>(id)?.findViewById<TextView>(R.id.vCurrencyName)?.text?.toString()
        val sides = listOf(R.id.vSelectSenderCountry, R.id.vSelectReceiverCountry)
        waitFor(a) { sides.all { id -> currency(id) == "EUR" } } // the calculator loaded
        repeat(3) { sides.filter { id -> currency(id) != code }.takeIf { it.isNotEmpty() }?.forEach { id -> pick(id); (1..100).any { idle(100); currency(id) == code } }?.also { idle(2000) } }
        waitFor(a) { sides.all { id -> currency(id) == code } }
    }

    /** Waits until the calculator's receive methods list the method. */
    fun methodListed(a: FragmentActivity, method: String) = waitFor(a) { it.findViewById<View>(R.id.vReceiveMethods)?.texts()?.any { t -> t.text == method } == true }

    /** The amount sent typed on the calculator; waits until it shows the amount received. */
    fun typeAmount(a: FragmentActivity, sent: String, received: String) {
        a.v<View>(R.id.vSenderAmount).v<EditText>(R.id.vMoneyInput).apply { requestFocus(); setText(sent) }
        waitFor(a) { it.v<View>(R.id.vReceiverAmount).v<TextView>(R.id.vMoneyInput).text.toString() == received } // less the backend's 1.5% card fee
    }

    /** From the calculator: proceeds; an unidentified sender gives name (born 12.03.1990) and address (Hauptstrasse 5, 10115 Berlin) first. */
    fun nameSender(a: FragmentActivity, firstName: String = "Sara", lastName: String = "Klein") {
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null } // an unidentified sender gives name and address first
        mapOf(R.id.vSetPersonalInfoFirstName to firstName, R.id.vSetPersonalInfoLastName to lastName, R.id.vSetPersonalInfoBirth to "12.03.1990").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetPersonalProceed).performClick()
        waitFor(a) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "5").forEach { (id, t) -> type(a, id, t) }
        idle(); a.v<View>(R.id.vSetAddressProceed).performClick()
    }

    /** From the start to a receiver form: the calculator's countries picked by [pick] (given the activity and a side's selector) until both show the currency [code], [method] listed, [sent] typed until [received] shows, the sender named. */
    fun toReceiverForm(digits: String, email: String, code: String, method: String, sent: String, received: String, pick: (FragmentActivity, Int) -> Unit): Pair<FragmentActivity, Wallet> {
        val (a, w) = toCalculator(digits, email)
        pickCountries(a, code) { pick(a, it) }
        methodListed(a, method)
        typeAmount(a, sent, received)
        nameSender(a)
        return a to w
    }

    /** Once paid, the result's button back to the calculator, whose next transfer by [method] ([sent] typed until [received] shows) offers the receiver kept, showing each of [what]. */
    fun offeredAgain(a: FragmentActivity, method: String, sent: String, received: String, vararg what: String) {
        Steps.tap(a, R.id.vPaymentResultProcessingButton); waitFor(a) { top(it) is DashboardFragment && it.findViewById<View>(R.id.vSenderAmount) != null } // done, once faded in
        methodListed(a, method)
        typeAmount(a, sent, received)
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { top(it) is ReceiverFragment && what.all { s -> shown(it).any { t -> s in t } } }
    }

    /** On the calculator in EUR: once it lists the bank account (SEPA), [sent] typed until [received] shows, the method swiped from the card (listed first) to the bank account. */
    fun toBankAccount(a: FragmentActivity, sent: String, received: String) {
        methodListed(a, "C2c account type to sepa")
        typeAmount(a, sent, received)
        Steps.swipeToNextMethod(a.v(R.id.vReceiveMethods)) // from the card (listed first) to the bank account
    }

    /** From the start to the IBAN receiver form: the calculator's method swiped to the bank account, [sent] EUR typed until [received] shows, the sender named. */
    fun toIbanForm(digits: String, email: String, sent: String, received: String, firstName: String = "Sara", lastName: String = "Klein"): Pair<FragmentActivity, Wallet> {
        val (a, w) = toCalculator(digits, email)
        toBankAccount(a, sent, received)
        nameSender(a, firstName, lastName)
        return a to w
    }

    /** What a first transfer left (BankTransferJobTest): an identified sender with a name, the IBAN paid to kept as a saved one. */
    fun afterFirstTransfer(w: Wallet) {
        w.identificationStatus = "SIMPLE_IDENT"; w.profile!!.apply { addProperty("firstName", "Sara"); addProperty("lastName", "Klein") }
        w.savedAccounts.getOrPut("bank") { ArrayList() }.add(JsonParser.parseString("""{"id":"iban1","number":"DE89370400440532013000","type":"IBAN",
            "fullName":{"firstName":"Hanna","lastName":"Vogel"},"owner":"RECIPIENT","bankId":null}""").asJsonObject)
    }

    /** From the calculator on the bank account: proceeds to the saved IBAN (Hanna Vogel's) and, of the ways to pay, the sender's bank account. */
    fun toPayFromIban(a: FragmentActivity) {
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { top(it) is ReceiverFragment && shown(it).any { t -> t.contains("DE89370400440532013000") } }
        Steps.click(top(a).requireView(), "Hanna Vogel")
        waitFor(a) { top(it) is PaymentMethodsFragment && shown(it).contains("C2c transfer from iban") }
        Steps.click(top(a).requireView(), "C2c transfer from iban") // from the sender's bank account: no fee
    }

    /** The details line: the fee the backend computed and the method, to a bank account (SEPA). */
    fun sepa(a: FragmentActivity) = shown(a).any { it.startsWith("C2c precalc commission EUR 0.74 ") && it.endsWith(" C2c account type to sepa") }

    /** From the ways to pay: the card way, the sender's own name its holder, a new card typed; ends on the success. */
    fun payByCardOnMethods(a: FragmentActivity) {
        waitFor(a) { top(it) is PaymentMethodsFragment && top(it).requireView().texts().any { t -> t.isShown && t.text == "Payment method card" } }
        top(a).requireView().texts().first { it.text == "Payment method card" }.click()
        waitFor(a) { top(it) is ConfirmTransferFragment && field(it, R.id.vSenderInputName).text.toString() == "Sara" } // the card holder: the sender's own name
        Steps.payByNewCard(a, "4111111111111111", "123", "12/30")
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment } && f.window.decorView.texts().any { it.isShown && it.text == "Payment result success title" } }
    }

    /** The cards tab's [button] (send, or add money) to the card's payment methods (JalvaLor): the list of the backend's two, laid out. */
    fun toCardMethods(a: FragmentActivity, button: Int): RecyclerView {
        Steps.cardsTab(a)
        val tab = top(a).childFragmentManager.fragments.filterIsInstance<CardsFragment>().single().requireView()
        waitFor(a) { tab.v<View>(button).isEnabled }
        tab.v<View>(button).performClick()
        waitFor(a) { top(it) is JalvaLorFragment }
        val list = a.v<RecyclerView>(R.id.vContent)
        waitFor(a) { list.adapter!!.itemCount == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); list.layout(0, 0, 1080, 1920)
        return list
    }

    /** From the start to the card payment screen, 20 EUR typed and payable: an identified wallet with 50 EUR and an issued virtual card of [holder] sends from the cards tab to a bank card. */
    fun toCardPayment(digits: String, email: String, holder: String): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val w = Steps.signUp(a, digits, email)
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("50.00")) // identified, and an outside deposit
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", holder, "4000001234567899", "12/29")) // an issued virtual card (CardsJobTest)
        Steps.toDashboard(a); Steps.identify(a, w, digits)
        toCardMethods(a, R.id.vSend).getChildAt(1).performClick() // to a bank card
        waitFor(a) { top(it) is CardPaymentFragment }; idle(1000)
        val amount = a.v<TextInputLayout>(R.id.vPaymentAmount)
        amount.editText!!.setText("20")
        waitFor(a) { amount.error == null && a.v<View>(R.id.vPay).isEnabled }
        return a to w
    }

    /** [toCardPayment], then paid: the SMS code screen (BelriRex). */
    fun toCardCode(digits: String, email: String, holder: String): Pair<FragmentActivity, Wallet> {
        val (a, w) = toCardPayment(digits, email, holder)
        a.v<View>(R.id.vPay).performClick()
        waitFor(a) { top(it) is BelriRexFragment }
        return a to w
    }

    /** From the start to the confirm screen of a 50 EUR transfer to the saved IBAN (Hanna Vogel's), paid by card: the sender's card kept from an earlier transfer listed, and the new card's button. */
    fun toKeptCardConfirm(digits: String, email: String): Pair<FragmentActivity, Wallet> {
        val (a, w) = toCalculator(digits, email) { wallet -> // what a first transfer left, and the card paid with kept
            afterFirstTransfer(wallet)
            AccountRoutes.keepCard(wallet, "4111111111111111", "SENDER")
        }
        toBankAccount(a, "50", "49.26")
        a.v<View>(R.id.vActionButton).performClick()
        waitFor(a) { top(it) is ReceiverFragment && shown(it).any { t -> t.contains("DE89370400440532013000") } }
        Steps.click(top(a).requireView(), "Hanna Vogel")
        waitFor(a) { top(it) is PaymentMethodsFragment && shown(it).contains("Payment method card") }
        Steps.click(top(a).requireView(), "Payment method card")
        waitFor(a) { top(it) is ConfirmTransferFragment && shown(it).let { t -> "C2c payment new card" in t && t.any { s -> "411111******1111" in s } } } // the kept card loads after the form
        return a to w
    }
}
