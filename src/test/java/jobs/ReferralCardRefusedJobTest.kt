package jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.referral.ReferralFragment
import com.zallavo.presentation.fragments.referral.card.ReferralCardFragment
import com.zallavo.wallet.R
import jobs.Steps.rows
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The referral rewards' card: a card of a payment system the service doesn't pay (JCB) is refused (PAYMENT_SYSTEM_FORBIDDEN), the app's message on its field, nothing saved. */
@RunWith(AppTestRunner::class)
class ReferralCardRefusedJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aCardOfAPaymentSystemNotServedIsRefused() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15236800001", "rewards.jcb@mail.example").also { Steps.toDashboard(a) }
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category invite friends")
        waitFor(a) { top(it) is ReferralFragment && it.findViewById<RecyclerView>(R.id.vReferralRecycler)?.adapter?.itemCount?.let { n -> n > 0 } == true }
        rows(a.v(R.id.vReferralRecycler)).single { it.findViewById<View>(R.id.vLinkCard) != null }.v<View>(R.id.vLinkCard).performClick()
        waitFor(a) { top(it) is ReferralCardFragment && it.findViewById<View>(R.id.vReceiverInputCard)?.isShown == true }
        mapOf(R.id.vReceiverInputCard to "3530111333300000", R.id.vReceiverInputName to "Rita", R.id.vReceiverInputLastName to "Moll").forEach { (id, t) -> type(a, id, t) }
        waitFor(a) { it.v<View>(R.id.vReceiverInputCard).texts().any { t -> t.isShown && t.text.toString() == "C2c sender invalid number" } }
        assertFalse(a.v<View>(R.id.vReceiverProceedButton).isEnabled)
        assertTrue(w.cardTokens.isEmpty() && w.referrerCardId == null)
    }
}
