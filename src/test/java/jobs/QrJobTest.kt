package jobs

import android.net.Uri
import android.view.View
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.fragments.generateqrcode.GenerateQrCodeFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The wallet's QR code: the profile shows the payment link that the backend keeps for the wallet and its QR code, which opens full size. */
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
        a.v<View>(R.id.vShareQqCode).performClick()
        waitFor(a) { top(it) is GenerateQrCodeFragment && qrUri(top(it)) != null }
        val image = java.io.File(Uri.parse(qrUri(top(a))).path!!) // the QR image, drawn into the app's files
        assertTrue(image.length() > 0)
        assertEquals(w.phone, BackendServer.state.wallets.values.single { it.idHash == link.substringAfterLast('/') }.phone)
    }

    private fun qrUri(f: androidx.fragment.app.Fragment): String? =
        f.javaClass.superclass.getDeclaredMethod("getState").apply { isAccessible = true }.invoke(f).let { s -> s.javaClass.getMethod("getQrImageUri").invoke(s) as String? }
}
