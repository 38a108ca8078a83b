package jobs

import android.view.View
import android.view.ViewGroup
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.TextView
import apptest.AppTestRunner
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.plutotopremium.DorviLixFragment
import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsFragment
import com.zallavo.presentation.fragments.webpage.SslWarningFragment
import com.zallavo.presentation.fragments.webpage.WebPageFragment
import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import com.zallavo.wallet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import jobs.Steps.idleUntil
import jobs.Steps.screen
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The phone screen's agreements link opens the terms page in the app's web page screen; a link to raise the wallet's level opens its next level's screen, a calculation link the calculator. */
@RunWith(AppTestRunner::class)
class ExternalLinksJobTest {
    companion object {
        const val TERMS_URL = "https://www.wallet-provider.example/documents/terms-and-conditions"
        @JvmStatic @BeforeClass
        fun startBackend() { Steps.startBackend() }
    }

    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    /** From the start to the phone screen. */
    private fun toPhoneCheck(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("the notifications screen") { activity.screen() is RequestNotificationsFragment }
        activity.findViewById<View>(R.id.vRequestNotificationSecondaryButton)!!.performClick()
        idleUntil("the phone check screen") { activity.screen() is PhoneCheckFragment }
        return activity
    }

    /** The phone screen's agreements link, clicked; the web page screen's view once its page loads. */
    private fun toTermsPage(activity: MainActivity): View {
        activity.screen()!!.requireView().findViewById<View>(R.id.vPhoneCheckAgreements)!!.performClick()
        idleUntil("the web page screen") { activity.screen() is WebPageFragment }
        val page = activity.screen()!!.requireView()
        idleUntil("the page load") { shadowOf(page.findViewById<WebView>(R.id.vWebPageView)).lastLoadedUrl != null }
        return page
    }

    @Test
    fun agreementsLinkOpensTheTermsPage() {
        val activity = toPhoneCheck()
        val page = toTermsPage(activity)
        assertEquals(TERMS_URL, shadowOf(page.findViewById<WebView>(R.id.vWebPageView)).lastLoadedUrl)
        val title = page.findViewById<View>(R.id.vWebPageHeader)!!.all().filterIsInstance<CollapsingToolbarLayout>().first().title
        assertEquals(activity.getString(R.string.profile_zallavo_terms_and_conditions_name), title.toString())
        // Back leaves the page for the phone screen again.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil("the phone check screen again") { activity.screen() is PhoneCheckFragment }
    }

    /** The web engine's part: an SSL error on the page, told to the page's own client, with a handler that records the answer. */
    private class Handler : SslErrorHandler() {
        var answer: String? = null
        override fun proceed() { answer = "proceed" }
        override fun cancel() { answer = "cancel" }
    }

    private fun sslError(page: View): Handler {
        val web = page.findViewById<WebView>(R.id.vWebPageView)
        return Handler().also { shadowOf(web).webViewClient.onReceivedSslError(web, it, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, TERMS_URL)) }
    }

    /** The SSL warning sheet shown over the page (in the page's child fragments), its view. */
    private fun warning(activity: MainActivity): View {
        idleUntil("the SSL warning") { activity.screen()!!.childFragmentManager.fragments.any { it is SslWarningFragment && it.isVisible } }
        return activity.screen()!!.childFragmentManager.fragments.single { it is SslWarningFragment }.requireView()
    }

    @Test
    fun anSslErrorOnThePageAsksWhetherToGoOn() {
        val activity = toPhoneCheck()
        var handler = sslError(toTermsPage(activity))
        var sheet = warning(activity)
        assertEquals(activity.getString(R.string.ssl_warning), sheet.findViewById<TextView>(R.id.vText)!!.text.toString())
        // Confirm: the page goes on loading, the sheet closes.
        sheet.findViewById<View>(R.id.vEndButton)!!.performClick()
        idleUntil("the sheet closed") { activity.screen()!!.childFragmentManager.fragments.none { it is SslWarningFragment } }
        assertEquals("proceed", handler.answer)
        assertTrue(activity.screen() is WebPageFragment)
        // Cancel, on the page opened again (a page warns of its first SSL error only): the page is left for the phone screen.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil("the phone check screen again") { activity.screen() is PhoneCheckFragment }
        handler = sslError(toTermsPage(activity))
        sheet = warning(activity)
        sheet.findViewById<View>(R.id.vStartButton)!!.performClick()
        idleUntil("the phone check screen after cancel") { activity.screen() is PhoneCheckFragment }
        assertEquals("cancel", handler.answer) // the pending load is settled, not left waiting
    }

    @Test
    fun anIncreaseLevelLinkOpensTheNextLevelsScreenForTheWallet() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15284000002", "lev2@mail.example"); Steps.toDashboard(a)
        Steps.openLink(a, "https://www.payments.example/increase-level-to-plus") // tapped elsewhere: a wallet below Plus is led to its identity check
        Steps.waitFor(a) { Steps.top(it) is WelvoNoFragment }
        a.onBackPressedDispatcher.onBackPressed(); Steps.waitFor(a) { Steps.top(it) is DashboardFragment }
        wallet.identificationStatus = "FULL_IDENT" // documents checked: a Plus wallet is offered Premium
        Steps.openLink(a, "https://www.payments.example/increase-level-to-premium")
        Steps.waitFor(a) { Steps.top(it) is DorviLixFragment }
    }

    @Test
    fun aCalculationLinkOpensTheCalculatorBetweenItsCountries() {
        val a = Steps.start()
        Steps.signUp(a, "15286000001", "calc1@mail.example"); Steps.toDashboard(a)
        Steps.openLink(a, "walletapp://send/calculation?from_country=276&from_currency=eur&to_country=608&to_currency=php") // tapped elsewhere: Germany's euros to the Philippines' pesos
        val currency = { f: androidx.fragment.app.FragmentActivity, id: Int -> f.findViewById<View>(id)?.findViewById<TextView>(R.id.vCurrencyName)?.text?.toString() }
        Steps.waitFor(a) { Steps.top(it) is DashboardFragment && currency(it, R.id.vSelectReceiverCountry) == "PHP" } // the transfers tab, its calculator between the link's countries
        assertEquals("EUR", currency(a, R.id.vSelectSenderCountry))
    }
}
