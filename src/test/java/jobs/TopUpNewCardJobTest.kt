package jobs

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.core.widgets.ProgressButton
import com.zallavo.presentation.fragments.fenvetra.FenveTraFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.topupgateway.TopUpGatewayFragment
import com.zallavo.presentation.fragments.topupgateway.exitdialog.TopUpExitDialog
import com.zallavo.wallet.R
import jobs.Steps.post
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import backend.Wallet
import java.math.BigDecimal
import java.net.URL
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A top-up from a card not saved yet: the bank card method offers a new card; the payment opens the card acquirer's page in the app's web view, where the card is typed (a wrong check digit is refused there), and the page's return to the app's callback URL has the app read the payment's state and show its result. */
@RunWith(AppTestRunner::class)
class TopUpNewCardJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** Signs up, then from the euro account's bank card method with no saved card pays 20 EUR: the card page opens. */
    private fun toCardPage(a: FragmentActivity, digits: String, email: String): Wallet {
        val w = Steps.signUp(a, digits, email)
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: only an identified wallet lists its accounts
        Steps.toDashboard(a); Steps.identify(a, w, digits) // signed in again, the app loads the wallet as the backend now holds it
        Steps.euroAccount(a, "€0.00")
        Steps.bankCardTopUp(a)
        Steps.topUpAmount(a, "Payment provider source new card", "20") // no saved card
        assertEquals("Precalc fee €0.30", a.v<TextInputLayout>(R.id.vPaymentAmountContainer).helperText.toString()) // the backend's card fee, 1.5%
        assertEquals("External card topup new card proceed", a.v<ProgressButton>(R.id.vProceed).text.toString())
        a.v<View>(R.id.vProceed).performClick()
        waitFor(a) { top(it) is TopUpGatewayFragment }
        return w
    }

    @Test
    fun topsUpFromANewCardTypedOnTheCardPage() {
        val a = Steps.start()
        val w = toCardPage(a, "15163000011", "newcard@mail.example")
        // The web view posts the payment to the card page its state names; Robolectric's web view loads nothing, so this test is its browser.
        val payload = w.operations.last()["state"].asJsonObject["stateExtras"].asJsonObject["redirectData"].asJsonObject["payload"].asJsonObject
        val id = payload["body"].asJsonObject["payment"].asString
        val page = post(payload["url"].asString, "payment=$id")
        assertTrue(page.second, "Pay 20.30 EUR" in page.second)
        val action = URL(URL(payload["url"].asString), Regex("action=\"([^\"]+)\"").find(page.second)!!.groupValues[1]).toString()
        assertEquals(400, post(action, "payment=$id&pan=4111111111111112&expiry=12/30&cvv=123").first) // a wrong check digit: the page asks again
        val paid = post(action, "payment=$id&pan=4111111111111111&expiry=12/30&cvv=123")
        val back = Regex("url=([^\"]+)\"").find(paid.second)!!.groupValues[1] // the page sends the browser back to the app
        val web = a.v<WebView>(R.id.vWebGateway)
        @Suppress("DEPRECATION") shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, back) // the navigation, as the web view hands it to the app
        assertEquals(back, shadowOf(web).lastLoadedUrl) // the app's client let it load
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment && it.isVisible } && f.window.decorView.texts().any { it.text == "20.00 EUR: paid" } } // the payment's state, read by the app (the notifications prompt may follow)
        assertEquals(BigDecimal("20.00"), w.accounts.getValue("EUR").amount) // the backend credited the wallet
        val op = w.operations.last()
        assertEquals(listOf("PAY_IN", "20.30", "411111******1111"), listOf(op["type"].asString, op["fromSum"].asJsonObject["amount"].asString,
            op["from"].asJsonObject["account"].asJsonObject["number"].asString)) // paid by the card typed on the page
    }

    /** Back on the card page asks first: the exit dialog over the page; its cancel keeps the page, its confirm leaves it. */
    @Test
    fun backOnTheCardPageAsksBeforeLeaving() {
        val a = Steps.start()
        toCardPage(a, "15163000021", "cardback@mail.example")
        val page = top(a)
        fun dialog() = page.takeIf { it.isAdded }?.childFragmentManager?.fragments.orEmpty().filterIsInstance<TopUpExitDialog>().singleOrNull()?.takeIf { it.dialog?.isShowing == true }
        a.onBackPressed() // the system back, as MainActivity takes it
        waitFor(a) { dialog() != null || !page.isAdded }
        assertSame(page, top(a)) // over the page, which stays
        assertEquals(a.getString(R.string.top_up_exit_dialog_text), dialog()!!.dialog!!.window!!.decorView.v<TextView>(R.id.vTopUpExitText).text.toString())
        dialog()!!.dialog!!.window!!.decorView.v<View>(R.id.vTopUpExitEndButton).performClick() // stay
        waitFor(a) { dialog() == null }
        Steps.idle(500)
        assertSame(page, top(a))
        a.onBackPressed()
        waitFor(a) { dialog() != null }
        dialog()!!.dialog!!.window!!.decorView.v<View>(R.id.vTopUpExitStartButton).performClick() // leave
        waitFor(a) { top(it) is FenveTraFragment } // back on the top-up's form
        assertTrue(a.supportFragmentManager.fragments.none { it is TopUpGatewayFragment })
    }
}
