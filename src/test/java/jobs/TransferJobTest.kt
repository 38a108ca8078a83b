package jobs

import android.view.*
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.*
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.ixvilix.IxviLixFormFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.zaltavo.ZaltaVoFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** A transfer to another wallet: the sender opens the receiver's payment link, types an amount, sees the fee, confirms with the SMS code; the backend moves the money. */
@RunWith(AppTestRunner::class)
class TransferJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun amountField(a: FragmentActivity) = top(a).requireView().v<TextInputLayout>(R.id.vPaymentAmountContainer)

    /** A sender signs up (prepared by [prepare] before the dashboard loads the wallet), tops up 300 EUR by card and taps the payment link of an identified receiver (of phone [receiver], made outside this app; with [query] after it): the transfer form opens for the receiver. */
    private fun toReceiversLink(digits: String, email: String, receiver: String, query: String = "", prepare: (Wallet) -> Unit = {}): Triple<FragmentActivity, Wallet, Wallet> {
        val payee = BackendServer.state.createWallet("+49$receiver", "rita.$receiver@mail.example", "Secret#2024").apply { registrationConfirmed = true; identificationStatus = "SIMPLE_IDENT" }
        val a = Steps.start()
        val sender = Steps.toPassCode(a, digits, email).also(prepare) // prepared before the passcode opens the dashboard, which loads the wallet
        Steps.passCodeTwice(a, "2580")
        Steps.toDashboard(a)
        val topUp = Steps.api(sender, BackendServer.TERMINAL_V2, "android/precalcs", """{"amount":"300","currency":"EUR","from":"CARD","to":"WALLET","account":"4111111111111111"}""")
        Steps.api(sender, BackendServer.TERMINAL_V2, "android/payments", """{"precalcId":"${topUp.asJsonObject["id"].asString}"}""") // a card top-up: 300 EUR arrive
        Steps.openLink(a, "https://www.payments.example/send/${payee.idHash}$query") // the receiver's payment link, tapped: the running app gets it
        waitFor(a) { top(it) is IxviLixFormFragment && it.v<View>(R.id.layout_p2p_destination).texts().any { t -> t.text.contains("known user") } }
        return Triple(a, sender, payee)
    }

    /** The receiver's transfer form, 50 EUR typed, priced and sent: the SMS code screen. */
    private fun toCode(digits: String, email: String, receiver: String): Pair<FragmentActivity, Wallet> {
        val (a, s) = toReceiversLink(digits, email, receiver)
        top(a).requireView().v<EditText>(R.id.vPaymentAmount).apply { requestFocus(); setText("50") }
        waitFor(a) { amountField(it).helperText?.startsWith("Precalc fee") == true && it.v<View>(R.id.vProceed).isEnabled }
        a.v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is ZaltaVoFragment }
        return a to s
    }

    /** The sender's SMS code typed on the code screen: the transfer's paid result. */
    private fun payByCode(a: FragmentActivity, s: Wallet) {
        waitFor(a) { it.v<View>(R.id.vKeyboard).width > 0 } // the keyboard shown below the code
        s.pendingCode!!.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick() }
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.text.endsWith(": paid") } }
    }

    @Test fun b_theSenderPaysTheReceiversLink() {
        val (a, s, r) = toReceiversLink("15140034502", "sam@mail.example", "15252000001")
        val amount = top(a).requireView().v<EditText>(R.id.vPaymentAmount)
        amount.apply { requestFocus(); setText("400") } // more than the balance: the backend's precalc refuses it, the field shows why
        waitFor(a) { amountField(it).error != null }
        assertEquals("Not enough money on the EUR account", amountField(a).error.toString()); assertFalse(a.v<View>(R.id.vProceed).isEnabled)
        amount.setText("120")
        waitFor(a) { amountField(it).helperText?.startsWith("Precalc fee") == true && it.v<View>(R.id.vProceed).isEnabled }
        assertEquals("Precalc fee €0", amountField(a).helperText.toString()) // the backend prices a transfer between wallets at no fee
        a.v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is ZaltaVoFragment } // the SMS code
        payByCode(a, s)
        assertEquals(listOf(BigDecimal("180.00"), BigDecimal("120.00")), listOf(s.accounts["EUR"]!!.amount, r.accounts["EUR"]!!.amount))
        assertEquals("P2P_OUT", s.operations.last()["type"].asString)
    }

    /** Once the SMS code screen's countdown ends, its resend asks the backend for a new code, and the new code pays the transfer. */
    @Test fun c_theCodeIsSentAgain() {
        val (a, s) = toCode("15235370001", "sue@mail.example", "15252000002")
        waitFor(a) { it.v<View>(R.id.vResendTimer).isShown } // the countdown runs first
        Steps.resendAfterCountdown(a, a.v(R.id.vResendCode), s) // a new confirmation and code
        waitFor(a) { it.v<View>(R.id.vResendTimer).isShown } // the app has the new confirmation: the countdown starts again
        payByCode(a, s)
        assertEquals(BigDecimal("250.00"), s.accounts["EUR"]!!.amount)
        assertEquals("P2P_OUT", s.operations.last()["type"].asString)
    }

    /** A wrong SMS code typed three times: the backend fails the transfer (CONFIRMATION_ATTEMPTS_EXCEEDED), the app opens its failed result; no money moves. The result's comment box sends a comment, its contact button opens the support chat. */
    @Test fun d_threeWrongCodesFailTheTransfer() {
        val (a, s) = toCode("15236700001", "tim@mail.example", "15252000003")
        val op = s.operations.last()
        val wrong = ((s.pendingCode!!.toInt() + 1) % 100000).toString().padStart(5, '0')
        (1..3).forEach { n ->
            wrong.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick() }
            waitFor(a) { (BackendServer.state.pending[op["id"].asString]?.wrongCodes ?: 3) == n }; idle(500)
        }
        waitFor(a) { top(it) is PaymentResultV2Fragment && it.window.decorView.texts().any { t -> t.isShown && t.text == "Payment result failure aft title" } }
        assertEquals(listOf("ERROR_GENERAL", "CONFIRMATION_ATTEMPTS_EXCEEDED"), listOf(Ledger.stateCode(op), op["state"].asJsonObject["stateExtras"].asJsonObject["reasonCode"].asString))
        assertEquals(BigDecimal("300.00"), s.accounts["EUR"]!!.amount)
        val box = top(a).requireView().v<View>(R.id.vPaymentResultFendaVex) // the failure's comment box: a comment typed and sent is thanked for
        box.v<EditText>(R.id.vInputFieldEditText).setText("Where did it go?")
        waitFor(a) { box.v<View>(R.id.vFendaVexSecondaryButton).isEnabled }
        box.v<View>(R.id.vFendaVexSecondaryButton).performClick()
        waitFor(a) { "Connect with us failure sorry box title" in Steps.shown(a) }
        a.v<View>(R.id.vPaymentResultSecondaryButton).performClick() // the failure's contact button: the support chat
        waitFor(a) { Steps.chatIntent(it) != null }
    }

    /** The receiver's request for funds (its link with an amount and a comment, as FundsLinkJobTest shares it): the form opens with both, the amount fixed, and pays them. */
    @Test fun e_theSenderPaysARequestForFunds() {
        val request = android.util.Base64.encodeToString("""{"a":"25.50","c":"EUR","m":"Lunch"}""".toByteArray(), android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP)
        val (a, s) = toReceiversLink("15243000003", "h3sue@mail.example", "15252000004", "?r=$request")
        val amount = top(a).requireView().v<EditText>(R.id.vPaymentAmount)
        waitFor(a) { amount.text.toString() == "25.50" && "Lunch" in Steps.shown(it) && it.v<View>(R.id.vProceed).isEnabled }
        assertFalse(amount.isEnabled) // the amount asked for is not to be changed
        a.v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is ZaltaVoFragment }
        payByCode(a, s)
        val op = s.operations.last()
        assertEquals(listOf("P2P_OUT", "25.50", "Lunch"), listOf(op["type"].asString, op["toSum"].asJsonObject["amount"].asString, op["comment"].asString))
    }

    /** The sender's other account picked on the form and an amount typed at once: the amount stays for that account (the pick's reset of the amount comes before it, not a second later). */
    @Test fun f_anAmountTypedRightAfterPickingAnAccountStays() {
        val (a, _) = toReceiversLink("15243000007", "pick.sue@mail.example", "15252000007") { Ledger.credit(it, "USD", BigDecimal("40")) } // a dollar account beside the euro one
        val pager = top(a).requireView().v<View>(R.id.vSourcePager).v<RecyclerView>(R.id.vPager)
        waitFor(a) { pager.adapter?.itemCount == 2 }
        Steps.swipeLeft(pager) // to the dollar account
        waitFor(a) { amountField(it).hint.toString() == "Precalc limits hint full $1.00 - $540.00" } // its limits: the dollar account picked
        val amount = top(a).requireView().v<EditText>(R.id.vPaymentAmount)
        amount.apply { requestFocus(); setText("20") } // typed at once
        idle(1500) // past the second within which the pick could still reset it
        assertEquals("20", amount.text.toString()) // the amount typed still shows
    }
}
