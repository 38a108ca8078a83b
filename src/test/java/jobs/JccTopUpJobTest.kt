package jobs

import android.view.View
import android.webkit.WebView
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.topupgateway.TopUpGatewayFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.post
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import java.net.URL
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** A top-up from a new card that JCC acquires: the app sends the backend its RSA public key for the payment's redirect, decrypts
 *  the page that comes encrypted to it and posts the page's body in its web view; the card typed there pays, and the result shows. */
@RunWith(AppTestRunner::class)
@Config(shadows = [JccTopUpJobTest.PostingWebView::class])
class JccTopUpJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** Robolectric's web view, keeping what the app posts: it loads nothing, so this test is its browser. */
    @Implements(WebView::class)
    class PostingWebView : ShadowWebView() {
        var posted: Pair<String, String>? = null
        @Implementation protected fun postUrl(url: String, postData: ByteArray) { posted = url to String(postData) }
    }

    @Test
    fun topsUpFromANewCardOnJccsPage() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15215000001", "jcc@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; w.acquirer = "JCC_CARD_IN" // identified (only an identified wallet lists its accounts), its card top-ups acquired by JCC
        Steps.toDashboard(a); Steps.identify(a, w, "15215000001") // signed in again, the app loads the wallet as the backend now holds it
        Steps.euroAccount(a, "€0.00")
        Steps.bankCardTopUp(a)
        Steps.topUpAmount(a, "Payment provider source new card", "20")
        a.v<View>(R.id.vProceed).performClick()
        idle(15_000) // the result screen's poll (PaymentStatusEffects) hands the decrypted page on only once its next poll's 15 s wait times out
        waitFor(a) { top(it) is TopUpGatewayFragment }
        val web = a.v<WebView>(R.id.vWebGateway)
        val id = w.operations.last()["id"].asString
        val redirect = w.operations.last()["state"].asJsonObject["stateExtras"].asJsonObject["redirectData"].asJsonObject
        assertEquals("JCC_CARD_IN", redirect["type"].asString); assertNull(redirect["payload"]) // the backend's state names no page
        waitFor(a) { Shadow.extract<PostingWebView>(web).posted != null }
        val (page, body) = Shadow.extract<PostingWebView>(web).posted!!
        assertEquals(BackendServer.baseUrl(BackendServer.PLAIN) + "card-page" to "payment=$id", page to body) // the page and its body, as the app decrypted them
        val form = post(page, body) // the web view's post
        assertTrue(form.second, "Pay 20.30 EUR" in form.second)
        val action = URL(URL(page), Regex("action=\"([^\"]+)\"").find(form.second)!!.groupValues[1]).toString()
        val back = Regex("url=([^\"]+)\"").find(post(action, "payment=$id&pan=4111111111111111&expiry=12/30&cvv=123").second)!!.groupValues[1]
        @Suppress("DEPRECATION") Shadow.extract<PostingWebView>(web).webViewClient.shouldOverrideUrlLoading(web, back) // the page's return, as the web view hands it to the app
        waitFor(a) { f -> f.supportFragmentManager.fragments.any { it is PaymentResultV2Fragment && it.isVisible } && f.window.decorView.texts().any { it.text == "20.00 EUR: paid" } }
        assertEquals(BigDecimal("20.00"), w.accounts.getValue("EUR").amount) // the backend credited the wallet
    }
}
