package jobs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.generateqrcode.GenerateQrCodeFragment
import com.zallavo.presentation.fragments.generateqrcode.additionalactions.AdditionalActionsFragment
import com.zallavo.wallet.R
import jobs.Steps.shown
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import jobs.TransferSteps.all
import org.junit.Assert.assertEquals
import org.junit.Assert.assertArrayEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The wallet's QR code shared: once drawn, the QR screen's header shows its actions icon, which opens the actions sheet (print, share); share offers the image to send or to save as a document, and the document chosen gets the QR image. */
@RunWith(AppTestRunner::class)
class QrShareJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun theQrScreensActionsShareAndSaveTheImage() {
        val a = Steps.start()
        Steps.signUp(a, "15216000001", "qrshare1@mail.example")
        Steps.toDashboard(a)
        Steps.qrScreen(a)
        waitFor(a) { top(it) is GenerateQrCodeFragment && it.findViewById<View>(R.id.vToolbarAdditionalIcon)?.isShown == true } // the QR drawn: the actions icon shows
        val qr = top(a) as GenerateQrCodeFragment
        qr.requireView().v<View>(R.id.vToolbarAdditionalIcon).performClick()
        fun sheet() = qr.all().filterIsInstance<AdditionalActionsFragment>().firstOrNull { it.dialog?.isShowing == true }
        waitFor(a) { sheet() != null }
        val view = sheet()!!.dialog!!.window!!.decorView
        assertEquals(listOf("Print out", "Share"), shown(view))
        view.v<View>(R.id.vAdditionalActionShare).performClick()
        Steps.idle()
        val chooser = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val send = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val image = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/png"), listOf(send.action, send.type))
        val save = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.action)
        val document = Uri.parse("content://com.android.providers.downloads.documents/document/qr") // the document chosen to save in, its provider's stream
        val saved = java.io.ByteArrayOutputStream().also { shadowOf(a.contentResolver).registerOutputStream(document, it) }
        a.activityResultRegistry.dispatchResult(chooser.requestCode, Activity.RESULT_OK, Intent().setData(document))
        Steps.idleUntil("the saved toast") { ShadowToast.getTextOfLatestToast() == "File has been saved" }
        assertArrayEquals(File(image.path!!).readBytes(), saved.toByteArray())
    }
}
