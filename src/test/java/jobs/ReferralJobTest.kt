package jobs

import android.content.ClipboardManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.referral.ReferralFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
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
        val wallet = Steps.signUp(a, "15122000101", "rita@mail.example").also { Steps.toDashboard(a) }
        a.v<View>(R.id.vProfileView).performClick() // the header's profile button
        waitFor(a) { top(it) is ProfileRootFragment && it.findViewById<View>(R.id.vProfileRootItems)?.isShown == true && rows(it.v(R.id.vProfileRootItems)).any { r -> titles(r) == "Profile category invite friends" } } // the list's rows, once bound (they follow its showing)
        rows(a.v(R.id.vProfileRootItems)).single { titles(it) == "Profile category invite friends" }.performClick()
        waitFor(a) { top(it) is ReferralFragment && it.findViewById<RecyclerView>(R.id.vReferralRecycler)?.adapter?.itemCount?.let { n -> n > 0 } == true }
        val items = rows(a.v(R.id.vReferralRecycler))
        // The backend's link names the wallet (the ref_id a sign-up through it sends); its referral values give the reward and the transfer it asks for.
        val link = "https://www.payments.example/?ref_id=${wallet.id}"
        assertEquals(listOf("Referral header 10 €", link, "Referral entry invite description Referral entry invite",
            "Referral entry get paid description EUR 50 Referral entry get paid"), items.take(4).map { titles(it) })
        items[1].v<View>(R.id.vReferralLinkContainer).performClick() // copies the link
        Steps.idle()
        val clipboard = a.getSystemService(ClipboardManager::class.java)!!
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    private fun titles(row: View) = row.texts().filter { it.text.isNotEmpty() }.joinToString(" ") { it.text }

    /** A list's rows, each laid out in turn. */
    private fun rows(list: RecyclerView): List<View> = (0 until list.adapter!!.itemCount).map { p ->
        list.scrollToPosition(p)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(p)!!.itemView
    }
}
