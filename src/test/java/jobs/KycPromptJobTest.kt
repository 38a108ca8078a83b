package jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import apptest.AppTestRunner
import backend.Ledger
import com.zallavo.presentation.fragments.kycrequired.KycRequiredFragmentV2
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.presentation.fragments.welvono.WelvoNoFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An unidentified wallet that has used up its monthly limit for money arriving is asked on its dashboard to identify; "get started" opens the identity check, whose page takes a document's photo from the camera. */
@RunWith(AppTestRunner::class)
class KycPromptJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aWalletPastItsLimitIsAskedToIdentify() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15172400320", "kyc@mail.example")
        // 2,500 euros arrive from outside, as a bank transfer in would: the unidentified wallet's monthly limit for money in.
        val sum = Ledger.sum(BigDecimal("2500"), "EUR")
        Ledger.credit(w, "EUR", BigDecimal("2500"))
        Ledger.operation(w, "PAY_IN", "IN", Ledger.side("BANK", "BANK", "DE89370400440532013000", "Outside payer", Ledger.typed("BANK", "iban" to "DE89370400440532013000")),
            Ledger.walletSide(w), sum, sum, Ledger.sum(BigDecimal.ZERO, "EUR"), Ledger.state("PAID"))
        val sheet = top(a).childFragmentManager.fragments.filterIsInstance<UseBiometrySuggestionFragment>().single()
        sheet.dialog!!.findViewById<View>(R.id.vUseBiometryCancel)!!.performClick()
        waitFor(a) { top(it) is KycRequiredFragmentV2 } // the dashboard, told by the wallet's restriction, asks to identify
        val prompt = top(a).requireView()
        assertEquals("Kyc required title", prompt.v<TextView>(R.id.vKycRequiredTitle).text.toString())
        assertEquals(listOf("Kyc refresh get started"), prompt.v<View>(R.id.vKycRequiredOk).texts().map { it.text.toString() }.filter { it.isNotEmpty() })
        prompt.v<View>(R.id.vKycRequiredOk).performClick() // get started
        waitFor(a) { top(it) is WelvoNoFragment } // the identity check
        // Its page asks for a document's file: the camera allowed, the chooser offers a photo, which goes back to the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val web = top(a).requireView().v<WebView>(R.id.vWebView)
        var chosen: List<Uri>? = null
        web.webChromeClient!!.onShowFileChooser(web, { chosen = it?.toList() }, null)
        val chooser = shadowOf(a).nextStartedActivityForResult.intent
        val photo = (chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent).getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://com.zallavo.wallet/images", photo.toString().substringBeforeLast('/'))
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null) // the photo taken
        assertEquals(listOf(photo), chosen)
    }
}
