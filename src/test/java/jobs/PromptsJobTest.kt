package jobs

import android.view.View
import android.widget.TextView
import apptest.AppTestRunner
import app.flow3.UpdateIntent
import backend.BackendServer
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.appupdate.blocker.UpdateBlockerFragmentV2
import com.zallavo.presentation.fragments.appupdate.warn.UpdateWarnDialogFragmentV2
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.sslerror.SslErrorFragmentV2
import com.zallavo.wallet.R
import jobs.Steps.v
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * The start's prompts: an app version that Google Play reports stale is warned of once, then blocked
 * and sent to the store; a call whose TLS handshake fails shows the SSL error screen.
 */
@RunWith(AppTestRunner::class)
class PromptsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun warnShown(a: androidx.fragment.app.FragmentActivity) = a.supportFragmentManager.fragments.any { it is UpdateWarnDialogFragmentV2 }

    @Test
    fun aStaleVersionIsWarnedOfOnceThenBlockedAndSentToTheStore() {
        val a = Steps.start() as MainActivity
        Steps.waitFor(a) { Steps.top(it) is PhoneCheckFragment }
        // MainActivity's update check asks Google Play (InAppUpdateChecker); Play Core takes the answer only
        // from a Google-signed Play Store, so Play's answer is handed on as the checker hands it:
        // an update out for 15 days (a warning), for version 2140.
        a.submitUpdate(UpdateIntent(15, 2140))
        Steps.waitFor(a) { warnShown(it) }
        val sheet = a.supportFragmentManager.fragments.single { it is UpdateWarnDialogFragmentV2 }.requireView()
        assertEquals(a.getString(R.string.update_available_header), sheet.v<TextView>(R.id.vUpdateWarnTitle).text.toString())
        sheet.v<View>(R.id.vUpdateWarnCancel).performClick()
        Steps.waitFor(a) { !warnShown(it) }
        a.submitUpdate(UpdateIntent(20, 2140)) // the same version again: it was warned of already
        Steps.idle(1500)
        assertFalse(warnShown(a))
        a.submitUpdate(UpdateIntent(31, 2141)) // out for over 30 days: the app blocks
        Steps.waitFor(a) { Steps.top(it) is UpdateBlockerFragmentV2 }
        assertEquals(a.getString(R.string.blocker_update_header), a.v<TextView>(R.id.vUpdateBlockerTitle).text.toString())
        a.v<View>(R.id.vUpdateBlockerProceed).performClick(); Steps.idle()
        assertEquals("market://details?id=com.example.wallet", shadowOf(a).nextStartedActivity.dataString)
    }

    @Test
    fun aFailedTlsHandshakeShowsTheSslErrorScreen() {
        val http = System.getProperty("backend.base")
        // The base URLs point at an https port of the backend that speaks no TLS: the handshake fails.
        System.setProperty("backend.base", "https://localhost:${BackendServer.noTlsPort()}/")
        try {
            val a = Steps.start() // the phone screen loads its countries: that call fails
            Steps.waitFor(a) { Steps.top(it) is SslErrorFragmentV2 }
            val screen = Steps.top(a).requireView()
            assertEquals(a.getString(R.string.ssl_error_message), screen.v<TextView>(R.id.vErrorMessage).text.toString())
            screen.v<View>(R.id.vErrorSecondaryButton).performClick(); Steps.idle() // support: a mail to the support address
            assertEquals("mailto:" + a.getString(R.string.mail), shadowOf(a).nextStartedActivity.dataString)
        } finally {
            System.setProperty("backend.base", http)
        }
    }
}
