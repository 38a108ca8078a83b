package jobs

import android.content.ClipboardManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.referral.ReferralFragment
import com.zallavo.wallet.R
import jobs.Steps.rows
import jobs.Steps.titles
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** Referrals: the profile's invite entry opens the referral screen with the wallet's link and the programme's terms from the backend. */
@RunWith(AppTestRunner::class)
class ReferralJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun referralScreenShowsTheWalletsLinkAndReward() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15122000101", "rita.referral@mail.example").also { Steps.toDashboard(a) }
        a.v<View>(R.id.vProfileView).performClick() // the header's profile button
        Steps.profileCategory(a, "Profile category invite friends")
        // The backend's link names the wallet (the ref_id a sign-up through it sends); its referral values give the reward and the transfer it asks for.
        val link = "https://www.payments.example/?ref_id=${wallet.id}"
        // Loaded off the main thread: the list shows its loading rows first.
        waitFor(a) { top(it) is ReferralFragment && it.findViewById<RecyclerView>(R.id.vReferralRecycler)?.takeIf { r -> r.adapter != null }?.let { r -> rows(r).getOrNull(1)?.let { row -> titles(row) } } == link }
        val items = rows(a.v(R.id.vReferralRecycler))
        assertEquals(listOf("Referral header 10 €", link, "Referral entry invite description Referral entry invite",
            "Referral entry get paid description EUR 50 Referral entry get paid"), items.take(4).map { titles(it) })
        assertTrue(items[1].v<View>(R.id.vReferralLinkContainer).width > 0) // the link shows in its container, the row's tap target
        items[1].v<View>(R.id.vReferralLinkContainer).performClick() // copies the link
        Steps.idle()
        val clipboard = a.getSystemService(ClipboardManager::class.java)!!
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
