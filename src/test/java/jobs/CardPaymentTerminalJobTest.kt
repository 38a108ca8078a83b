package jobs

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.*
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.belrirex.BelriRexFragment
import com.zallavo.presentation.fragments.cardpayment.CardPaymentFragment
import com.zallavo.presentation.fragments.cardpaymentexternalterminal.CardPaymentExternalTerminalFragment
import com.zallavo.presentation.fragments.cardpaymentresult.CardPaymentResultFragment
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.net.URL
import java.net.URLEncoder
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A card topped up from a bank card through the external terminal: the card's add money, from a bank card, 20 EUR paid; the terminal screen loads the card page (the app's authorization with it), the card typed there is charged, its return to the success URL has the app ask the top-up's code (BelriRex), and the code credits the card's account. */
@RunWith(AppTestRunner::class)
class CardPaymentTerminalJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun texts(a: FragmentActivity) = a.window.decorView.texts().map { it.text.toString() }

    @Test
    fun aCardTopUpIsPaidOnTheTerminalThenConfirmedByItsCode() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15224000001", "terminal@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // identified: the cards tab is an identified wallet's
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "TEA LUND", "4000001234567899", "12/29")) // an issued virtual card (CardsJobTest)
        Steps.toDashboard(a); Steps.identify(a, w, "15224000001")
        TransferSteps.toCardMethods(a, R.id.vAddMoney).getChildAt(1).performClick() // from a bank card
        waitFor(a) { top(it) is CardPaymentFragment }; idle(1000)
        val amount = a.v<TextInputLayout>(R.id.vPaymentAmount)
        amount.editText!!.setText("20")
        waitFor(a) { amount.error == null && a.v<View>(R.id.vPay).isEnabled }
        Steps.tap(a, R.id.vPay)
        waitFor(a) { top(it) is CardPaymentExternalTerminalFragment }
        val web = a.v<WebView>(R.id.vWebGateway)
        waitFor(a) { shadowOf(web).lastLoadedUrl != null }
        assertTrue(texts(a).contains("Card payment external terminal top up"))
        val topUp = w.operations.single { it["type"].asString == "PAY_IN" }
        val charge = Ledger.find(w, topUp["prevPaymentId"].asString) // the card's charge on the page, which the top-up names
        val terminal = shadowOf(web).lastLoadedUrl // the terminal's page, with the app's authorization
        assertEquals(CardPageRoutes.terminal(charge["id"].asString), terminal)
        val auth = shadowOf(web).lastAdditionalHttpHeaders.getValue("Authorization")
        assertEquals(w.id, BackendServer.state.sessions.getValue(auth.removePrefix("Bearer ")).walletId)
        // Robolectric's web view loads nothing, so this test is its browser: the page, its form sent with the card.
        val page = (URL(terminal).openConnection()).getInputStream().reader().readText()
        assertTrue(page, "Pay 20.30 EUR" in page)
        val hidden = Regex("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").findAll(page).joinToString("") { "&${it.groupValues[1]}=" + URLEncoder.encode(it.groupValues[2], "UTF-8") }
        val paid = Steps.post(URL(URL(terminal), "card-page/pay").toString(), "pan=4111111111111111&expiry=12/30&cvv=123$hidden")
        val back = Regex("url=([^\"]+)\"").find(paid.second)!!.groupValues[1] // the page returns to the terminal's success URL
        @Suppress("DEPRECATION") shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, back) // the navigation, as the web view hands it to the app
        waitFor(a) { top(it) is BelriRexFragment } // the charge paid, the top-up waits for its code
        assertEquals(listOf("PAID", "CONFIRMATION_REQUIRED"), listOf(Ledger.stateCode(charge), Ledger.stateCode(topUp)))
        assertEquals(0, (w.accounts["EUR"]?.amount ?: BigDecimal.ZERO).signum()) // nothing credited before the code
        w.pendingCode!!.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick(); idle(100) }
        waitFor(a) { top(it) is CardPaymentResultFragment && texts(it).contains("Card payment result success topup description €20.00") }
        assertEquals(BigDecimal("20.00"), w.accounts.getValue("EUR").amount) // the card's account credited
        assertEquals(listOf("PAY_IN", "PAID", "20.30", "411111******1111"), listOf(topUp["type"].asString, Ledger.stateCode(topUp),
            topUp["fromSum"].asJsonObject["amount"].asString, charge["from"].asJsonObject["account"].asJsonObject["number"].asString)) // paid by the card typed on the page
    }
}
