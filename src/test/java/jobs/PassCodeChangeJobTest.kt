package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.change.ChangePassCodeFragment
import com.zallavo.presentation.fragments.passcode.change.ChangePassCodeSuccessFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The passcode changed from the security settings: the current one, then the new one twice; unlocking then takes the new one. */
@RunWith(AppTestRunner::class)
class PassCodeChangeJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun newPassCodeIsKeptAndUnlocks() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15191700003", "olga.passcode@mail.example", passcode = "2580")
        Steps.toDashboard(a)
        Steps.securitySetting(a, "Profile security passcode name")
        waitFor(a) { top(it) is ChangePassCodeFragment }
        passcode(a, R.id.vPassCodeChangeKeyboard, "1111") // a wrong current passcode
        waitFor(a) { ShadowToast.getTextOfLatestToast() == "Incorrect passcode" } // the backend's secure store refuses it
        assertEquals("Enter current pass code", a.v<TextView>(R.id.vPassCodeChangeTitle).text.toString())
        passcode(a, R.id.vPassCodeChangeKeyboard, "2580")
        waitFor(a) { it.v<TextView>(R.id.vPassCodeChangeTitle).text.toString() == "Create new pass code" } // the store opened with it
        passcode(a, R.id.vPassCodeChangeKeyboard, "7777") // one digit four times: too weak, asked again
        assertEquals(listOf("Too weak passcode error", "Create new pass code"), listOf(ShadowToast.getTextOfLatestToast(), a.v<TextView>(R.id.vPassCodeChangeTitle).text.toString()))
        passcode(a, R.id.vPassCodeChangeKeyboard, "3690")
        assertEquals("Confirm new pass code", a.v<TextView>(R.id.vPassCodeChangeTitle).text.toString())
        passcode(a, R.id.vPassCodeChangeKeyboard, "3691") // a repeat that differs: the new one is asked again
        assertEquals(listOf("Pass codes do not match", "Create new pass code"), listOf(ShadowToast.getTextOfLatestToast(), a.v<TextView>(R.id.vPassCodeChangeTitle).text.toString()))
        assertEquals("2580", wallet.secureStore.values.last().passCode)
        passcode(a, R.id.vPassCodeChangeKeyboard, "3690")
        assertEquals("Confirm new pass code", a.v<TextView>(R.id.vPassCodeChangeTitle).text.toString())
        passcode(a, R.id.vPassCodeChangeKeyboard, "3690")
        waitFor(a) { top(it) is ChangePassCodeSuccessFragment }
        assertEquals("3690", wallet.secureStore.values.last().passCode) // the backend's secure store keeps the new one
        a.v<View>(R.id.vChangePassCodeSuccessDone).performClick(); idle()
        a.finish(); idle()
        // The app started again: the old passcode no longer opens, the new one does.
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(b) { top(it) is UnlockFragment }
        passcode(b, R.id.vUnlockPassCodeKeyboard, "2580")
        waitFor(b) { it.v<TextView>(R.id.vUnlockPassCodeAttemptsError).text.toString() == "Unlock attempts left: 4" } // the backend's secure store refuses it
        assertTrue(top(b) is UnlockFragment)
        passcode(b, R.id.vUnlockPassCodeKeyboard, "3690")
        waitFor(b) { top(it) is DashboardFragment }
    }

    private fun passcode(a: FragmentActivity, keyboard: Int, code: String) {
        code.forEach { d -> a.v<ViewGroup>(keyboard).texts().single { it.text == d.toString() }.performClick() }
        idle(2000)
    }
}
