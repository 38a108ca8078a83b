/*
 * Drives the app through sign-up with the sensor taken, then restarts it after a new fingerprint
 * is enrolled and checks how the lock screen responds. The first activity is finished and idled
 * before HostKeyStore enrolls the fingerprint, so the freshly built second activity meets the
 * changed key store at its start. The warning is a dialog fragment that is a child of the top
 * screen: the test reads its title, closes it, checks that the sensor key is hidden and opens the
 * wallet by typing the sign-up passcode on the unlock keyboard.
 */
package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apptest.AppTestRunner
import apptest.HostKeyStore
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.passcode.unlock.BiometryWarningFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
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
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBiometricPrompt

/** A fingerprint enrolled after the sensor was taken invalidates its key: the restarted app's lock screen warns, the sensor is off, the passcode opens. */
@RunWith(AppTestRunner::class)
class BiometryWarningJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aNewFingerprintTurnsTheSensorOffWithAWarning() {
        val a = Steps.start()
        Steps.signUp(a, "15172611901", "warn@mail.example", passcode = "2580")
        // single() fails the test unless exactly one suggestion sheet is shown; its OK button is
        // what asks the sensor to encrypt the passcode.
        top(a).childFragmentManager.fragments.filterIsInstance<UseBiometrySuggestionFragment>().single()
            .dialog!!.findViewById<View>(R.id.vUseBiometryOk)!!.performClick()
        // Waiting for the prompt to exist before answering it keeps the success answer from
        // arriving with no session to receive it.
        waitFor(a) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        Steps.sensorSucceeds(a)
        waitFor(a) { top(it) is DashboardFragment }
        // Finishing and idling lets the first activity shut down before the key store is changed.
        a.finish(); idle()
        // Enrolling between the two activities is the only change made before the restart, so the
        // warning below comes from it.
        HostKeyStore.enrollBiometric() // a new fingerprint in the device's settings
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The lock screen alone is not enough: the warning is added later, as the lock screen's
        // child fragment.
        waitFor(b) { top(it) is UnlockFragment && top(it).childFragmentManager.fragments.any { f -> f is BiometryWarningFragment } }
        val warning = top(b).childFragmentManager.fragments.filterIsInstance<BiometryWarningFragment>().single().dialog!!
        assertEquals(b.getString(R.string.biometry_warning), warning.findViewById<TextView>(R.id.vGeneralDialogTitle)!!.text.toString())
        // No current prompt shows that the lock screen did not ask the sensor.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt()) // the sensor is not asked
        warning.findViewById<View>(R.id.vGeneralDialogEndButton)!!.performClick()
        waitFor(b) { top(it).childFragmentManager.fragments.none { f -> f is BiometryWarningFragment } }
        // The sensor key sits in the keyboard's fourth row, as the first child of that row's first
        // cell; here it is expected to be hidden.
        val sensorKey = ((b.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).getChildAt(3) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)
        assertFalse(sensorKey.isShown)
        "2580".forEach { d -> b.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }
        // Reaching the dashboard shows that the passcode alone still unlocks the wallet.
        waitFor(b) { top(it) is DashboardFragment }
    }
}
