package jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.*
import com.zallavo.presentation.fragments.belrirex.BelriRexFragment
import com.zallavo.presentation.fragments.cardpayment.CardPaymentFragment
import com.zallavo.presentation.fragments.cardpaymentexternalterminal.CardPaymentExternalTerminalFragment
import com.zallavo.presentation.fragments.cardpaymentresult.CardPaymentResultFragment
import com.zallavo.presentation.fragments.cardplasticacceptaddress.BrimeLorAddressFragment
import com.zallavo.presentation.fragments.evrovik.EvroVikFragment
import com.zallavo.presentation.fragments.webpage.WebPageFragment
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import jobs.Steps.texts
import jobs.Steps.frames
import jobs.Steps.framesUntil
import jobs.Steps.top
import jobs.Steps.v
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** A plastic card ordered from the card offer is paid for: its delivery address confirmed, its payment priced at the card's issue price (its tariffs button opens the fees page), paid by a bank card on the card page and confirmed by its code; the result says the plastic card is issued. */
@RunWith(AppTestRunner::class)
class PlasticCardPaymentJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun shown(a: FragmentActivity) = a.window.decorView.texts().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun aPlasticCardOrderedIsPaidForByCard() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15236381001", "plastic@mail.example")
        Steps.namedWithConfirmedMail(w, "Lena", "Vogt", "1988-07-04") // the card offer asks for a confirmed mail (CardsJobTest)
        Steps.toDashboard(a); Steps.identify(a, w, "15236381001"); a.v<View>(R.id.cards).performClick() // identified, with the address the card goes to
        Steps.waitFor(a) { it.findViewById<View>(R.id.vNoCardsContainer)?.isShown == true }
        Steps.tap(a, R.id.vIssueCards); ShadowChoreographer.setPaused(true)
        framesUntil(a) { top(a) is EvroVikFragment && a.v<ViewGroup>(R.id.vNames).childCount == 2 && a.v<ViewGroup>(R.id.vNames).getChildAt(1).height > 0 } // the rows laid out
        a.v<ViewGroup>(R.id.vNames).getChildAt(1).performClick(); frames(500); a.v<View>(R.id.vIssueNow).performClick() // the plastic card
        framesUntil(a) { top(a) is BrimeLorAddressFragment && shown(a).any { it.startsWith("Germany") } } // the card ordered, to the wallet's address
        a.v<View>(R.id.vContinue).performClick() // the address confirmed: the card's payment
        framesUntil(a) { top(a) is CardPaymentFragment && a.v<View>(R.id.vPay).isEnabled } // priced by the backend
        val card = w.cards.single()
        assertEquals(listOf("PLASTIC_CARD", "DELIVERY", BigDecimal("9.90")), listOf(card.type, card.status, card.price))
        a.v<View>(R.id.vMoreAboutTariffs).apply { assertTrue(isShown) }.performClick() // the tariffs button, shown for a card issue, opens the fees page
        framesUntil(a) { top(a) is WebPageFragment && shadowOf(top(a).requireView().v<WebView>(R.id.vWebPageView)).lastLoadedUrl != null }
        assertEquals("https://www.wallet-provider.example/info/en/fees", shadowOf(top(a).requireView().v<WebView>(R.id.vWebPageView)).lastLoadedUrl)
        a.onBackPressedDispatcher.onBackPressed(); framesUntil(a) { top(a) is CardPaymentFragment && a.v<View>(R.id.vPay).run { isEnabled && width > 0 && height > 0 } } // shown, to be tapped
        a.v<View>(R.id.vPay).performClick()
        framesUntil(a) { top(a) is CardPaymentExternalTerminalFragment && shadowOf(a.v<WebView>(R.id.vWebGateway)).lastLoadedUrl != null }
        assertTrue(shown(a).contains("Card payment external terminal issue"))
        val web = a.v<WebView>(R.id.vWebGateway); val terminal = shadowOf(web).lastLoadedUrl
        // Robolectric's web view loads nothing: the test is its browser (CardPaymentTerminalJobTest), the page's form sent with the card.
        val page = URL(terminal).openConnection().getInputStream().reader().readText()
        assertTrue(page, "Pay 9.90 EUR" in page) // the card's price
        val hidden = Regex("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").findAll(page).joinToString("") { "&${it.groupValues[1]}=" + URLEncoder.encode(it.groupValues[2], "UTF-8") }
        val paid = Steps.post(URL(URL(terminal), "card-page/pay").toString(), "pan=4111111111111111&expiry=12/30&cvv=123$hidden")
        @Suppress("DEPRECATION") shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, Regex("url=([^\"]+)\"").find(paid.second)!!.groupValues[1])
        framesUntil(a) { top(a) is BelriRexFragment } // the payment's code: eight digits, as the app takes them for a card's issue
        w.pendingCode!!.forEach { d -> a.v<ViewGroup>(R.id.vKeyboard).texts().single { it.text == d.toString() }.performClick(); frames(100) }
        framesUntil(a) { top(a) is CardPaymentResultFragment && shown(a).containsAll(listOf("Card payment result title issue plastic host", "Card payment result subtitle issue plastic host")) }
        ShadowChoreographer.setPaused(false)
        assertEquals(listOf("DELIVERY", null, 0), listOf(card.status, card.price, w.accounts.getValue("EUR").amount.signum())) // paid: on its way, nothing credited
    }
}
