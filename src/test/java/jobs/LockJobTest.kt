package jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import app.crypto2.PrivateDataSource
import backend.BackendServer
import backend.Wallet
import com.google.gson.JsonParser
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profileroot.SignOutConfirmationDialogFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The passcode lock: the app started again asks for the wallet's passcode; then sign-out from the profile. */
@RunWith(AppTestRunner::class)
class LockJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun restartedAppTakesOnlyThePasscodeAndSignOutEndsTheSession() {
        val (b, wallet) = restarted("15111640101", "lena@mail.example")
        val attempts = b.v<TextView>(R.id.vUnlockPassCodeAttemptsError)
        listOf(4, 3, 2).forEach { left -> passcode(b, "1111"); waitFor(b) { attempts.text.toString() == "Unlock attempts left: $left" } } // each refused in turn by the backend's secure store
        assertTrue(top(b) is UnlockFragment) // a wrong passcode does not open
        assertEquals(listOf(true, "Unlock attempts left: 2"), listOf(attempts.isShown, attempts.text.toString()))
        passcode(b, "2580")
        waitFor(b) { top(it) is DashboardFragment }
        // The profile, from the dashboard's header, offers sign-out; confirmed, it ends the session.
        b.v<View>(R.id.vProfileView).performClick()
        fun laid(v: View) = v.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
        waitFor(b) { top(it) is ProfileRootFragment && it.findViewById<View>(R.id.vProfileRootItems)?.isShown == true && laid(it.v(R.id.vProfileRootItems)).findViewById<View>(R.id.vSignOutButton) != null }
        b.v<ViewGroup>(R.id.vProfileRootItems).v<View>(R.id.vSignOutButton).performClick()
        waitFor(b) { top(it).childFragmentManager.fragments.any { f -> f is SignOutConfirmationDialogFragment } }
        val token = JsonParser.parseString(wallet.secureStore.values.single().privateData).asJsonObject["accessToken"].asString
        assertTrue(BackendServer.state.sessions.containsKey(token))
        val dialog = top(b).childFragmentManager.fragments.filterIsInstance<SignOutConfirmationDialogFragment>().single()
        dialog.dialog!!.findViewById<View>(R.id.vSignOutEndButton)!!.performClick()
        waitFor(b) { top(it) is PhoneCheckFragment } // back at the start
        assertFalse(BackendServer.state.sessions.containsKey(token))
    }

    /** Wrong passcodes till no attempt is left: the can-not-proceed screen tells that the attempts are over, and its button leads back to the phone screen. */
    @Test
    fun theLastWrongPasscodeSignsOut() {
        val (b, _) = restarted("15241000022", "attempts@mail.example")
        repeat(5) { passcode(b, "1111") }
        waitFor(b) { top(it) is CanNotProceedFragment }
        assertTrue(top(b).requireView().texts().any { it.isShown && it.text.toString() == "Can not proceed max passcode attempts" })
        Steps.click(top(b).requireView(), "Password expired back to login")
        waitFor(b) { top(it) is PhoneCheckFragment }
    }

    /** The app in the background for longer than its autolock period (5 minutes unless chosen): back in front, it asks for the passcode, which opens it. */
    @Test
    fun theAppBackAfterItsAutolockPeriodAsksForThePasscode() {
        val app = Steps.started(); val a = app.get()
        Steps.signUp(a, "15241000021", "autolock@mail.example", passcode = "2580")
        Steps.toDashboard(a)
        fun away(minutes: Long) { app.pause().stop(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes)); app.start(); waitFor(a) { !GlobalContext.get().get<PrivateDataSource>().isUnlocked().blockingGet() }; app.resume() } // the start's autolock check has locked the session
        away(6)
        waitFor(a) { top(it) is UnlockFragment }
        passcode(a, "2580")
        waitFor(a) { top(it) is DashboardFragment }
    }

    /** A wallet signed up from the start, its passcode set; the app started again: its lock screen asks for the passcode. */
    private fun restarted(digits: String, email: String): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val wallet = Steps.signUp(a, digits, email, passcode = "2580")
        Steps.toDashboard(a)
        a.finish(); idle()
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(b) { top(it) is UnlockFragment }
        return b to wallet
    }

    private fun passcode(a: FragmentActivity, code: String) {
        code.forEach { d -> a.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }
        idle(2000)
    }
}
