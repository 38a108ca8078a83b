package jobs

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.BackendServer
import callback.ZendeskConfig
import com.zallavo.presentation.fragments.plutotopremium.DorviLixFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** DorviLix: a fully identified wallet's profile offers the upgrade to premium; its screen tells how, and its support button starts the support chat for the wallet. */
@RunWith(AppTestRunner::class)
class DorviLixJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private fun layOut(a: FragmentActivity) = a.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920)
    }

    private fun toUpgrade(a: FragmentActivity) {
        if (top(a) !is ProfileRootFragment) a.v<View>(R.id.vProfileView).performClick()
        waitFor(a) { top(it) is ProfileRootFragment && layOut(it).let { _ -> it.findViewById<View>(R.id.vStatusLimitsUpgrade)?.isShown == true } }
        a.v<View>(R.id.vStatusLimitsUpgrade).performClick()
        waitFor(a) { top(it) is DorviLixFragment }
    }

    @Test
    fun theProfilesUpgradeOfAFullyIdentifiedWalletLeadsToTheSupportChat() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15166000031", "dorvi@mail.example")
        wallet.identificationStatus = "FULL_IDENT" // documents checked: no screen of the app does it here
        Steps.toDashboard(a); Steps.identify(a, wallet, "15166000031") // signed in again, the app loads the wallet as the backend now holds it
        toUpgrade(a)
        val screen = top(a).requireView()
        assertEquals(a.getString(R.string.from_plus_to_premium_title), screen.v<TextView>(R.id.vDorviLixResultTitle).text.toString())
        assertEquals(a.getString(R.string.from_plus_to_premium_description), screen.v<TextView>(R.id.vDorviLixResultDescription).text.toString())
        screen.v<View>(R.id.vDorviLixDone).performClick() // done: back to the profile
        waitFor(a) { top(it) is ProfileRootFragment }
        toUpgrade(a)
        top(a).requireView().v<View>(R.id.vDorviLixRequestSupport).performClick()
        waitFor(a) { ZendeskConfig.instance.externalId == wallet.idHash } // the chat signed in with the backend's token for this wallet
        waitFor(a) { Steps.chatIntent(a) != null } // and its conversation opened: the screen opens it once the sign-in's answer reaches the main thread
    }
}
