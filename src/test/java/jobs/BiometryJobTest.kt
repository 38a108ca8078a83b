package jobs

import android.hardware.biometrics.BiometricPrompt as DevicePrompt
import android.view.View
import android.view.ViewGroup
import apptest.AppTestRunner
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBiometricPrompt

/** The sensor taken at sign-up keeps the passcode encrypted under a key that the biometric prompt unlocks; the lock screen opens with it. */
@RunWith(AppTestRunner::class)
class BiometryJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun sensorTakenAtSignUpUnlocksTheRestartedAppAndACancelledPromptLeavesThePasscode() {
        val a = Steps.start()
        Steps.signUp(a, "15172400319", "bio@mail.example", passcode = "2580")
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<UseBiometrySuggestionFragment>().single()
        sheet.dialog!!.findViewById<View>(R.id.vUseBiometryOk)!!.performClick() // the sheet's button that enables the sensor
        waitFor(a) { ShadowBiometricPrompt.getCurrentPrompt() != null } // the sensor asked to encrypt the passcode
        Steps.sensorSucceeds(a)
        waitFor(a) { top(it) is DashboardFragment }
        a.finish(); idle()
        // The app started again: the lock screen asks the sensor at once; cancelled, the passcode stays.
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(b) { top(it) is UnlockFragment && ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(DevicePrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        idle(2000)
        assertTrue(top(b) is UnlockFragment)
        // The keyboard's sensor key asks again; the sensor's answer decrypts the passcode, which opens the wallet.
        val sensorKey = ((b.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).getChildAt(3) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0)
        assertTrue(sensorKey.isShown)
        sensorKey.performClick()
        waitFor(b) { ShadowBiometricPrompt.getCurrentPrompt() != null }
        Steps.sensorSucceeds(b)
        waitFor(b) { top(it) is DashboardFragment }
    }
}
