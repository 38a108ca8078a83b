package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.encrypt.EncryptPassCodeFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.ui.widget.SwitchButton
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
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBiometricPrompt

/** The sensor skipped at sign-up and switched on later in the security settings: the passcode asked, the sensor encrypts it; the restarted app opens with the sensor. */
@RunWith(AppTestRunner::class)
class BiometrySettingsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun sensorSwitchedOnInTheSecuritySettingsUnlocksTheRestartedApp() {
        val a = Steps.start()
        Steps.signUp(a, "15200000001", "bio.later@mail.example", passcode = "2580"); Steps.toDashboard(a) // the sensor's offer skipped
        a.v<View>(R.id.vProfileView).performClick()
        toSecurity(a)
        assertFalse(sensorSwitch(a).isChecked)
        sensorSwitch(a).performClick()
        waitFor(a) { top(it) is EncryptPassCodeFragment }
        assertEquals("Enter current pass code", a.v<TextView>(R.id.vPassCodeChangeTitle).text.toString())
        "2580".forEach { d -> a.v<ViewGroup>(R.id.vPassCodeChangeKeyboard).texts().single { it.text == d.toString() }.performClick() }
        waitFor(a) { ShadowBiometricPrompt.getCurrentPrompt() != null } // the sensor asked to encrypt the passcode
        Steps.sensorSucceeds(a)
        toSecurity(a) // the profile shows again; its security settings have the sensor on
        assertTrue(sensorSwitch(a).isChecked)
        a.finish(); idle()
        // The app started again: the lock screen asks the sensor, whose answer decrypts the passcode and opens the wallet.
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(b) { top(it) is UnlockFragment && ShadowBiometricPrompt.getCurrentPrompt() != null }
        Steps.sensorSucceeds(b)
        waitFor(b) { top(it) is DashboardFragment }
    }

    /** From the shown profile: its security category. */
    private fun toSecurity(a: FragmentActivity) {
        Steps.profileCategory(a, "Profile category security")
        waitFor(a) { top(it) is ProfileSubFragment }
    }

    private fun sensorSwitch(a: FragmentActivity): SwitchButton = findSwitch(Steps.item(a, R.id.vProfileSubItems, "Profile security fingerprint name"))!!

    private fun findSwitch(v: View): SwitchButton? = v as? SwitchButton ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findSwitch(g.getChildAt(it)) } }

    private fun label(v: View, text: String): TextView = v.texts().single { it.isShown && it.text.toString() == text }
}
