/*
 * Opens a partner card's documents screen through Steps.partnerCardDetail and checks its four
 * document rows. The labels are compared first. Each row is then clicked, and the web page screen
 * that opens must have loaded that row's own page. Back must return to the documents list before
 * the next row is tried.
 */
package jobs

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.documents.DocumentsFragment
import com.zallavo.presentation.fragments.webpage.WebPageFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** CardDocuments: a partner's (CSC) virtual card's details offer the card's documents; each of the four opens its own page. */
@RunWith(AppTestRunner::class)
class CardDocumentsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun cardDocumentsOpenTheirPages() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15179300001", "card.docs@mail.example")
        Steps.partnerCardDetail(a, w, "15179300001", "Card docs")
        waitFor(a) { top(it) is DocumentsFragment }
        // The map's insertion order fixes both the label order asserted next and the order of the
        // clicks.
        val docs = mapOf(R.id.vTariffs to "https://www.wallet-provider.example/info/en/fees", R.id.vLimits to "https://www.wallet-provider.example/info/ru/accounts",
            R.id.vTerms to "https://www.wallet-provider.example/documents/terms-and-conditions", R.id.vPolicy to "https://www.wallet-provider.example/documents/privacy-policy")
        assertEquals(listOf("Documents tariffs", "Documents limits", "Documents terms", "Documents policy"), docs.keys.map { a.v<TextView>(it).text.toString() })
        docs.forEach { (id, page) -> // each document opens its own page in the app's web page screen
            a.v<View>(id).performClick()
            // Waiting for a loaded URL, not only for the screen, keeps the next assertion from
            // reading null before the page load has started.
            waitFor(a) { top(it) is WebPageFragment && shadowOf(top(it).requireView().v<WebView>(R.id.vWebPageView)).lastLoadedUrl != null }
            assertEquals(page, shadowOf(top(a).requireView().v<WebView>(R.id.vWebPageView)).lastLoadedUrl)
            // Returning to the documents each time gives the next id a shown view to click.
            a.onBackPressedDispatcher.onBackPressed(); waitFor(a) { top(it) is DocumentsFragment }
        }
    }
}
