/*
 * Opens the profile's documents category and opens each row in the app's web page screen, checking
 * the URL it loads, then checks that a pull down on the list starts its refresh. The rows map
 * pairs each shown title with the path expected after the base URL, and the list must show exactly
 * those titles, in that order, before any row is clicked. Both shown and click lay the view out at
 * 1080 by 4000 first, so rows below a normal screen are measured and count as shown. Each page is
 * opened, checked and backed out of before the next row is clicked.
 */
package jobs

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.presentation.fragments.webpage.WebPageFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Documents: the profile's documents category lists the agreements and policies; each opens its own document page, and so does its personal limits link. */
@RunWith(AppTestRunner::class)
class DocumentsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun theProfilesDocumentsOpenTheirPages() {
        val a = Steps.start()
        Steps.signUp(a, "15164000002", "docs1@mail.example"); Steps.toDashboard(a)
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category zallavo")
        waitFor(a) { top(it) is ProfileSubFragment }
        val docs = mapOf("user agreement" to "user-agreement", "terms and conditions" to "terms-and-conditions", "privacy policy" to "privacy-policy",
            "cookies policy" to "cookies-policy", "zallavo acceptable use policy" to "acceptable-use-policy", "procedure for handling complaints" to "procedure-for-complaints-handling")
        // Personal limits comes first; each document's title is built from its name, so "privacy
        // policy" gives "Profile zallavo privacy policy name", which must open
        // "documents/privacy-policy".
        val rows = mapOf("Profile personal limits name" to "notifications") + docs.map { (name, page) -> "Profile zallavo $name name" to "documents/$page" }
        waitFor(a) { shown(it) == rows.keys.toList() } // once the list is bound
        rows.forEach { (name, page) -> // each row opens its own page in the app's web page screen
            click(top(a).requireView(), name)
            // The web view's last loaded URL stays null until a page is asked for, so the wait
            // ends only once this row's page has been loaded.
            waitFor(a) { top(it) is WebPageFragment && shadowOf(top(it).requireView().v<WebView>(R.id.vWebPageView)).lastLoadedUrl != null }
            assertEquals("https://www.wallet-provider.example/$page", shadowOf(top(a).requireView().v<WebView>(R.id.vWebPageView)).lastLoadedUrl)
            a.onBackPressedDispatcher.onBackPressed(); waitFor(a) { top(it) is ProfileSubFragment }
        }
        Steps.drag(a, top(a).requireView().v(R.id.vProfileSubItems), 400); assertTrue(top(a).requireView().v<SwipeRefreshLayout>(R.id.vProfileSubRefresher).isRefreshing) // a pull down on the list starts its refresh
    }

    private fun shown(a: FragmentActivity) = lay(top(a).requireView()).texts().filter { it.isShown }.map { it.text.toString() }

    private fun lay(v: View): View = v.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000); idle() }

    private fun click(list: View, text: String) {
        // Tries up to 50 layouts, each followed by an idle, until a text view with exactly that
        // text appears; if none does, the test fails and names the missing text.
        var v: View = (1..50).firstNotNullOfOrNull { lay(list).texts().firstOrNull { it.text == text } } ?: throw AssertionError("no $text") // the list loads
        // The label has no click listener, so the nearest ancestor that has one takes the click.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); idle(1000)
    }
}
