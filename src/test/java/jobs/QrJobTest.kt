package jobs

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.fragments.generateqrcode.GenerateQrCodeFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The wallet's QR code: the profile shows the payment link that the backend keeps for the wallet and its QR code, which opens full size; the link, long-pressed, is copied, and its share icon offers it to send. */
@RunWith(AppTestRunner::class)
class QrJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun theProfileShowsTheWalletsLinkAndItsQrCode() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15140034503", "quinn@mail.example")
        Steps.toDashboard(a)
        a.v<View>(R.id.vProfileView).performClick() // the dashboard's header: the profile
        waitFor(a) { top(it) is ProfileRootFragment && it.findViewById<View>(R.id.vShareQqLink) != null }
        val link = a.v<android.widget.TextView>(R.id.vShareQqLink).text.toString()
        assertEquals("https://www.payments.example/send/${w.idHash}", link) // the wallet's payment link, which the backend resolves to its phone
        Steps.tap(a, R.id.vShareQqCode) // the QR code, shown with its size
        waitFor(a) { top(it) is GenerateQrCodeFragment && qrUri(top(it)) != null }
        val image = java.io.File(Uri.parse(qrUri(top(a))).path!!) // the QR image, drawn into the app's files
        assertTrue(image.length() > 0)
        assertEquals(w.phone, BackendServer.state.wallets.values.single { it.idHash == link.substringAfterLast('/') }.phone)
    }

    @Test
    fun theProfilesLinkIsCopiedOnALongPressAndOfferedToShare() {
        val a = Steps.start()
        Steps.signUp(a, "15233000001", "quill@mail.example"); Steps.toDashboard(a)
        a.v<View>(R.id.vProfileView).performClick()
        waitFor(a) { top(it) is ProfileRootFragment && it.findViewById<View>(R.id.vShareQqLink) != null }
        val link = a.v<TextView>(R.id.vShareQqLink)
        // A long press on the link is taken by the first view under the finger that takes long presses: the link or what holds it.
        generateSequence<View>(link) { it.parent as? View }.takeWhile { it !is RecyclerView }.first { it.isLongClickable }.performLongClick(); idle()
        assertEquals(link.text.toString(), a.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Profile root link copied message", ShadowToast.getTextOfLatestToast())
        Steps.tap(a, R.id.vShareQqIcon); idle() // its share icon: the link offered to send
        val chooser = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        assertEquals(link.text.toString(), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun qrUri(f: androidx.fragment.app.Fragment): String? =
        f.javaClass.superclass.getDeclaredMethod("getState").apply { isAccessible = true }.invoke(f).let { s -> s.javaClass.getMethod("getQrImageUri").invoke(s) as String? }
}
