package jobs

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.BackendServer
import com.google.gson.JsonParser
import com.zallavo.presentation.fragments.requestfundgeneratelink.ZaltaFenLinkFragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.v
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Request funds: from the wallet account's send action, the transfers screen's request-funds entry; the link shared names the wallet and holds the amount typed, and the backend resolves it to the wallet. */
@RunWith(AppTestRunner::class)
class FundsLinkJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun sharesALinkThatHoldsTheAmount() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15150500002", "wps2@mail.example")
        Steps.toDashboard(a)
        Steps.identify(a, w, "15150500002") // only an identified wallet lists its accounts
        Steps.euroAccount(a, "€0.00")
        Steps.top(a).requireView().v<View>(R.id.vSend).performClick() // its send action: the transfers screen
        val entry = "Transfers method request funds title"
        Steps.waitFor(a) { Steps.top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == entry } }
        val list = a.v<RecyclerView>(R.id.vTransferItems)
        (0 until list.childCount).map { list.getChildAt(it) }.first { c -> c.texts().any { it.text == entry } }.performClick()
        Steps.waitFor(a) { Steps.top(it) is ZaltaFenLinkFragment && it.v<View>(R.id.vSourcePager).texts().any { t -> t.text == "€0" } }
        a.v<EditText>(R.id.vPaymentAmount).setText("25.50")
        Steps.idle()
        Steps.tap(a, R.id.vProceed)
        var shared: Intent? = null
        Steps.waitFor(a) { shared = shadowOf(it).nextStartedActivity; shared != null }
        val short = Uri.parse(shared!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        val original = BackendServer.state.shortLinks.entries.single { it.value == short.lastPathSegment }.key // the short link's original
        assertFalse(original, original.any { it.isWhitespace() }) // one unbroken link: no line break in it
        val link = Uri.parse(original)
        val request = JsonParser.parseString(String(Base64.decode(link.getQueryParameter("r"), Base64.DEFAULT))).asJsonObject
        assertEquals(listOf("25.50", "EUR"), listOf(request["a"].asString, request["c"].asString)) // the amount and currency typed
        val resolved = resolve(w, link.path!!.substringAfterLast('/')) // what a payer's app asks the backend
        assertEquals(listOf(w.id, w.phone), listOf(resolved["walletId"].asString, resolved["phone"].asString))
    }

    private fun resolve(w: backend.Wallet, linkId: String) =
        (URL(System.getProperty("backend.base") + BackendServer.TERMINAL_V2 + "payment-links/" + linkId).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer " + JsonParser.parseString(w.secureStore.values.last().privateData).asJsonObject["accessToken"].asString)
            JsonParser.parseString(inputStream.reader().readText()).asJsonObject["body"].asJsonObject.also { assertEquals(200, responseCode) }
        }
}
