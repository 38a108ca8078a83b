/*
 * Signs up a wallet in the app, then registers a second wallet straight through the backend's REST
 * wallets endpoint with the first wallet's id as refWalletId, so the backend records it as that
 * wallet's referral. The test then goes from the profile's invite entry to the referral screen,
 * through its "Referrals title" row to the list, and checks the counts row, the friend's masked
 * row and that row's info dialog.
 */
package jobs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.referral.ReferralFragment
import com.zallavo.presentation.fragments.referral.info.ReferralInfoDialog
import com.zallavo.presentation.fragments.referral.list.ReferralListFragment
import com.zallavo.wallet.R
import jobs.Steps.rows
import jobs.Steps.texts
import jobs.Steps.titles
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** The referrals list: a friend who signed up through the wallet's link is listed with the counts; the friend's row opens the referral's steps. */
@RunWith(AppTestRunner::class)
class ReferralListJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aFriendSignedUpThroughTheLinkIsListed() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15178000003", "lina@mail.example").also { Steps.toDashboard(a) }
        // The friend signs up on their own phone through the wallet's link, which names the wallet (ref_id) as the one that referred it.
        (URL(System.getProperty("backend.base") + BackendServer.REST_V1 + "wallets").openConnection() as HttpURLConnection).run {
            // doOutput is set before outputStream is touched, so the POST can carry the JSON body.
            requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"phone":"+4915178000004","email":"tom@mail.example","password":"Friend#2024","fingerprint":"f1","refWalletId":"${w.id}"}""".toByteArray()) }
            // Reading responseCode sends the request and waits for the reply, so the friend exists
            // on the backend before the app's referral screens are opened.
            assertEquals(200, responseCode)
        }
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category invite friends")
        waitFor(a) { top(it) is ReferralFragment && it.findViewById<RecyclerView>(R.id.vReferralRecycler)?.adapter?.itemCount?.let { n -> n > 0 } == true }
        rows(a.v(R.id.vReferralRecycler)).single { titles(it) == "Referrals title" }.performClick()
        // Exactly two rows are awaited: the counts row at index 0 and the friend at index 1, which
        // the indexes below rely on.
        waitFor(a) { top(it) is ReferralListFragment && it.findViewById<RecyclerView>(R.id.vReferralListRecycler)?.adapter?.itemCount == 2 }
        val items = rows(a.v(R.id.vReferralListRecycler))
        // the counts (one registered, none pending or rewarded) and the friend, masked
        assertEquals(listOf("1", "0", "0"), listOf(R.id.vRegisteredCount, R.id.vPendingCount, R.id.vRewardCount).map { items[0].v<TextView>(it).text.toString() })
        assertEquals("t***@mail.example Referral registered", titles(items[1]))
        items[1].performClick()
        // The info dialog is a child of the list fragment, so it is looked for in that fragment's
        // childFragmentManager.
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is ReferralInfoDialog } }
        // Only shown texts are kept, so hidden labels in the dialog's layout can't satisfy the
        // check; info.toString() is the failure message listing what was shown.
        val info = top(a).childFragmentManager.fragments.filterIsInstance<ReferralInfoDialog>().single().requireView().texts().filter { it.isShown }.map { it.text.toString() }
        assertTrue(info.toString(), info.containsAll(listOf("t***@mail.example", "Referral registered", "Referral pending reward", "Referral reward received")))
    }
}
