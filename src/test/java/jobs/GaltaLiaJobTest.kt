package jobs

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog
import com.zallavo.presentation.fragments.generateqrcode.GenerateQrCodeFragment
import com.zallavo.presentation.fragments.scanqrcode.ScanQrCodeFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The QR scanner asks for the camera; refused for good, it explains (GaltaLia) that the camera must be allowed in the settings. */
@RunWith(AppTestRunner::class)
class GaltaLiaJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    /** The scanner's camera refused for good: its explanation sheet (GaltaLia), shown. */
    private fun refusedForGood(phone: String, mail: String): Pair<FragmentActivity, View> {
        val a = Steps.start()
        Steps.signUp(a, phone, mail)
        Steps.toDashboard(a)
        Steps.qrScreen(a)
        waitFor(a) { it.findViewById<View>(R.id.vGenerateQrScanner) != null }
        a.v<View>(R.id.vGenerateQrScanner).performClick() // the scanner
        waitFor(a) { top(it) is ScanQrCodeFragment && shadowOf(it).lastRequestedPermission != null }
        val asked = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The user refuses and asks not to be asked again (no rationale is due any more).
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is GaltaLiaDialog } }
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<GaltaLiaDialog>().single()
        return a to sheet.dialog!!.window!!.decorView
    }

    @Test
    fun theScannerRefusedTheCameraExplainsTheSettings() {
        val (a, shown) = refusedForGood("15150180001", "galta@mail.example")
        assertEquals(a.getString(R.string.camera_permission_explanation_settings_required), shown.v<TextView>(R.id.vText).text.toString())
        assertEquals(a.getString(R.string.read_contact_explanation_go_to_settings), shown.v<TextView>(R.id.vEndButton).text.toString())
        shown.v<View>(R.id.vStartButton).performClick() // close: without the camera the scanner goes too, back to the QR code
        waitFor(a) { top(it) is GenerateQrCodeFragment && it.supportFragmentManager.fragments.none { f -> f is ScanQrCodeFragment } }
    }

    @Test
    fun goToSettingsOpensTheAppsSettings() { // where the camera is allowed, not its notification settings
        val (a, shown) = refusedForGood("15281000001", "galta2@mail.example")
        shown.v<View>(R.id.vEndButton).performClick()
        waitFor(a) { generateSequence { shadowOf(a).nextStartedActivity }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS && it.data?.schemeSpecificPart == a.packageName } }
    }
}
