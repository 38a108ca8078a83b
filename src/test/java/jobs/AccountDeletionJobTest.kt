/*
 * Runs the account deletion flow on the Robolectric host against the test backend: signs up, opens
 * the profile, picks the other reason, types it, and checks the mail intent's address, subject and
 * body. click finds a shown view by its exact text, retrying with layout, then clicks its nearest
 * ancestor that has a click listener.
 */
package jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.account.deletion.AccountDeletionFragment
import com.zallavo.presentation.fragments.account.deletion.deletiondialog.AccountDeletionDialog
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Account deletion: the profile's entry lists the reasons; the other reason asks for its text, and delete opens a mail to support naming the wallet, with that text. */
@RunWith(AppTestRunner::class)
class AccountDeletionJobTest {
    /**
     * The backend starts once for the class, before any test starts the app.
     */
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun theOtherReasonsTextGoesToSupportInAMailNamingTheWallet() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15199000001", "del1@mail.example"); Steps.toDashboard(a)
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category preferences")
        waitFor(a) { top(it) is ProfileSubFragment }; idle()
        click(a.window.decorView, "Account deletion delete")
        waitFor(a) { top(it) is AccountDeletionFragment }; idle()
        click(top(a).requireView(), "Account deletion reason other")
        waitFor(a) { a.supportFragmentManager.fragments.any { it is AccountDeletionDialog } }; idle(1000)
        // single() fails unless exactly one dialog fragment is open, so a leftover dialog makes
        // the test fail.
        val sheet = a.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        val delete = sheet.v<View>(R.id.vAccountDeletionDeleteButton)
        assertFalse(delete.isEnabled) // the other reason needs its text
        sheet.v<View>(R.id.vAccountDeletionEditText).v<EditText>(R.id.vInputFieldEditText).setText("Moving abroad"); idle()
        assertTrue(delete.isEnabled)
        delete.performClick()
        var mail: Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop stops at the first
        // activity started after the click.
        waitFor(a) { mail = shadowOf(it).nextStartedActivity; mail != null }
        assertEquals(Intent.ACTION_VIEW, mail!!.action)
        // limit = 2 keeps any further "?" inside the query part.
        val (to, query) = mail!!.dataString!!.split("?", limit = 2)
        assertEquals("mailto:mail", to) // support's address
        // Each parameter is split at its first "=" and its value is URL-decoded, so encoded spaces
        // and commas compare as typed.
        val params = query.split("&").associate { it.substringBefore("=") to Uri.decode(it.substringAfter("=")) }
        assertEquals("Account deletion subject ${wallet.id}", params["subject"]) // the wallet, from its profile
        assertEquals("Account deletion body Moving abroad,  ", params["body"]) // the typed reason; no names before identification
    }

    private fun click(root: View, text: String) {
        // Makes up to 50 tries: each lays out the root, looks for a shown view with exactly this
        // text and idles when none is found. If all fail, the error lists the texts that were
        // there.
        var v: View = (1..50).firstNotNullOfOrNull { lay(root).texts().firstOrNull { it.isShown && it.text.toString() == text }.also { if (it == null) idle() } }
            ?: throw AssertionError("no $text in " + root.texts().map { it.text })
        // Climbs from the text view to the first ancestor with a click listener, because the
        // clickable element may be a container around the text.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick(); idle(1000)
    }

    /**
     * Measures and lays out at a fixed 1080 by 4000 pixels, so the views have sizes and positions
     * before the text search.
     */
    private fun lay(v: View): View = v.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
}
