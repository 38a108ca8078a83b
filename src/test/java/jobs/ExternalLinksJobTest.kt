package jobs

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import apptest.AppTestRunner
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsFragment
import com.zallavo.presentation.fragments.webpage.WebPageFragment
import com.zallavo.wallet.R
import org.junit.Assert.assertEquals
import jobs.Steps.idleUntil
import jobs.Steps.screen
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The phone screen's agreements link opens the terms page in the app's web page screen. */
@RunWith(AppTestRunner::class)
class ExternalLinksJobTest {
    companion object {
        const val TERMS_URL = "https://www.wallet-provider.example/documents/terms-and-conditions"
        @JvmStatic @BeforeClass
        fun startBackend() { Steps.startBackend() }
    }

    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    @Test
    fun agreementsLinkOpensTheTermsPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil("the notifications screen") { activity.screen() is RequestNotificationsFragment }
        activity.findViewById<View>(R.id.vRequestNotificationSecondaryButton)!!.performClick()
        idleUntil("the phone check screen") { activity.screen() is PhoneCheckFragment }
        val phoneCheck = activity.screen()!!
        phoneCheck.requireView().findViewById<View>(R.id.vPhoneCheckAgreements)!!.performClick()
        idleUntil("the web page screen") { activity.screen() is WebPageFragment }
        val page = activity.screen()!!.requireView()
        idleUntil("the page load") { shadowOf(page.findViewById<WebView>(R.id.vWebPageView)).lastLoadedUrl != null }
        assertEquals(TERMS_URL, shadowOf(page.findViewById<WebView>(R.id.vWebPageView)).lastLoadedUrl)
        val title = page.findViewById<View>(R.id.vWebPageHeader)!!.all().filterIsInstance<CollapsingToolbarLayout>().first().title
        assertEquals(activity.getString(R.string.profile_zallavo_terms_and_conditions_name), title.toString())
        // Back leaves the page for the phone screen again.
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil("the phone check screen again") { activity.screen() is PhoneCheckFragment }
    }
}
