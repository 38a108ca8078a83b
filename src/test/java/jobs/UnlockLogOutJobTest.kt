package jobs

import android.view.View
import android.widget.TextView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.passcode.unlock.UnlockLogOutConfirmationDialogFragment
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The restarted app's lock screen: its forgot-passcode link asks to log out; confirmed, the wallet is left for the phone screen. */
@RunWith(AppTestRunner::class)
class UnlockLogOutJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun forgotPasscodeLogsOutAfterConfirmation() {
        val a = Steps.start()
        Steps.signUp(a, "15127270001", "vera.logout@mail.example", passcode = "3690")
        Steps.toDashboard(a)
        val b = Steps.forgotPassCode(a)
        val sheet = top(b).childFragmentManager.fragments.filterIsInstance<UnlockLogOutConfirmationDialogFragment>().single().dialog!!
        assertEquals("Unlock logout confirmation", sheet.findViewById<TextView>(R.id.vGeneralDialogTitle)!!.text.toString())
        sheet.findViewById<View>(R.id.vGeneralDialogEndButton)!!.performClick()
        waitFor(b) { top(it) is PhoneCheckFragment } // logged out: back at the phone screen
    }
}
