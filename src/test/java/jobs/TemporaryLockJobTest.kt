package jobs

import android.view.ViewGroup
import apptest.AppTestRunner
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.shown
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A wallet the bank has locked for a while (WALLET_TMP_LOCKED) while the app is signed in: after the restarted app's passcode, its calls are refused and the can-not-proceed screen shows the block and the support mail. */
@RunWith(AppTestRunner::class)
class TemporaryLockJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aWalletLockedForAWhileStopsAfterThePasscode() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15216000003", "tmplock3@mail.example", passcode = "2580")
        Steps.toDashboard(a)
        a.finish(); idle()
        wallet.lockedUntil = System.currentTimeMillis() + 3_600_000 // the bank locks the wallet for an hour while the app is signed in
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(b) { top(it) is UnlockFragment }
        "2580".forEach { d -> b.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }
        waitFor(b) { top(it) is CanNotProceedFragment } // the wallet's calls answer WALLET_TMP_LOCKED
        assertEquals(listOf("Universal confirm", "Can not proceed mail to blocked mail", "User locked message", "mail"), shown(b)) // the block, and the support mail to write to
    }
}
