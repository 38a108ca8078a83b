package jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.BackendServer
import backend.Ledger
import com.google.gson.JsonObject
import com.zallavo.presentation.fragments.ixvilix.IxviLixFormFragment
import com.zallavo.presentation.fragments.transfers.TransfersFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The transfers screen's recent contacts: a wallet paid before is listed by its name, and tapping it opens the transfer form for its phone. */
@RunWith(AppTestRunner::class)
class RecentRecipientsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aRecentContactOpensTheFormForItsPhone() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15243000002", "h3sam@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // only an identified wallet lists its accounts
        val recipient = BackendServer.state.createWallet("+4915243000001", "h3rita@mail.example", "Secret#2024").apply { // a wallet made outside this app, paid before
            registrationConfirmed = true; identificationStatus = "SIMPLE_IDENT"; profile = JsonObject().apply { addProperty("firstName", "Rita"); addProperty("lastName", "Rot") }
        }
        Ledger.operation(w, "P2P_OUT", "OUT", Ledger.walletSide(w), Ledger.walletSide(recipient), Ledger.sum(BigDecimal.ONE, "EUR"), Ledger.sum(BigDecimal.ONE, "EUR"), Ledger.sum(BigDecimal.ZERO, "EUR"), Ledger.state("PAID"))
        Steps.toDashboard(a); Steps.identify(a, w, "15243000002")
        Steps.euroAccount(a, "€0.00")
        top(a).requireView().v<View>(R.id.vSend).performClick() // its send action: the transfers screen, its recent contacts first
        waitFor(a) { top(it) is TransfersFragment && it.v<RecyclerView>(R.id.vTransferItems).texts().any { t -> t.text == "External user mask Rita Rot" } }
        Steps.click(a.v(R.id.vTransferItems), "External user mask Rita Rot")
        waitFor(a) { top(it) is IxviLixFormFragment && it.v<View>(R.id.layout_p2p_destination).texts().any { t -> t.text == "Payment provider destination known user External user mask R*** R***" } } // the form for Rita's phone: a wallet the backend knows
    }
}
