package jobs

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.BackendServer
import backend.Wallet
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.referral.ReferralFragment
import com.zallavo.presentation.fragments.referral.card.ReferralCardFragment
import com.zallavo.wallet.R
import jobs.Steps.rows
import jobs.Steps.texts
import jobs.Steps.titles
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The referral rewards' card: linked from the referral screen with a new card's number and holder, saved by the backend as a card token and chosen as the referrer card. */
@RunWith(AppTestRunner::class)
class ReferralCardJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun linksTheRewardsCard() {
        val (a, w) = toCardForm("15191000002", "rewards.card@mail.example", "4111111111111111") { card -> assertEquals("Referrals link withdrawal card", titles(card)) } // no card linked yet
        Steps.idle(1000); Steps.tap(a, R.id.vReceiverProceedButton)
        waitFor(a) { w.referrerCardId != null && top(it) is ReferralFragment }
        val saved = w.cardTokens.single { it["id"].asString == w.referrerCardId } // the card the backend saved, chosen for the rewards
        assertEquals(listOf("411111******1111", "Rita Moll", "RECIPIENT"), listOf("pan", "cardholder", "owner").map { saved[it].asString })
        waitFor(a) { rows(it.v(R.id.vReferralRecycler)).any { r -> titles(r) == "411111******1111 Referrals change withdrawal card" } } // the referral screen shows it
    }

    /** A card of a payment system the service doesn't pay (JCB) is refused (PAYMENT_SYSTEM_FORBIDDEN), the app's message on its field, nothing saved. */
    @Test
    fun aCardOfAPaymentSystemNotServedIsRefused() {
        val (a, w) = toCardForm("15236800001", "rewards.jcb@mail.example", "3530111333300000")
        waitFor(a) { it.v<View>(R.id.vReceiverInputCard).texts().any { t -> t.isShown && t.text.toString() == "C2c sender invalid number" } }
        assertFalse(a.v<View>(R.id.vReceiverProceedButton).isEnabled)
        assertTrue(w.cardTokens.isEmpty() && w.referrerCardId == null)
    }

    /** From the start: a new wallet's profile, invite friends, the referral screen's link card (its row given to [linkRow] first); the new card's form with [pan] and the holder typed. */
    private fun toCardForm(digits: String, email: String, pan: String, linkRow: (View) -> Unit = {}): Pair<FragmentActivity, Wallet> {
        val a = Steps.start()
        val w = Steps.signUp(a, digits, email).also { Steps.toDashboard(a) }
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category invite friends")
        waitFor(a) { top(it) is ReferralFragment && it.findViewById<RecyclerView>(R.id.vReferralRecycler)?.adapter?.itemCount?.let { n -> n > 0 } == true }
        val card = rows(a.v(R.id.vReferralRecycler)).single { it.findViewById<View>(R.id.vLinkCard) != null }
        linkRow(card)
        card.v<View>(R.id.vLinkCard).performClick()
        waitFor(a) { top(it) is ReferralCardFragment && it.findViewById<View>(R.id.vReceiverInputCard)?.isShown == true } // no saved card: a new one
        mapOf(R.id.vReceiverInputCard to pan, R.id.vReceiverInputName to "Rita", R.id.vReceiverInputLastName to "Moll").forEach { (id, t) -> type(a, id, t) }
        return a to w
    }
}
