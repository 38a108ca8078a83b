package jobs

import android.view.View
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import backend.*
import com.zallavo.presentation.fragments.myaccounts.MyAccountsFragment
import com.zallavo.presentation.fragments.myaccounts.deleteAccountDialog.DeleteSavedAccountDialog
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.wallet.R
import jobs.Steps.rows
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** My accounts: the profile's entry lists the cards the wallet has paid with, as the backend keeps them; one removed is gone in the backend. */
@RunWith(AppTestRunner::class)
class MyAccountsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun myAccountsListsTheSavedCardAndRemovesIt() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15130000201", "mara@mail.example").also { Steps.toDashboard(a) }
        Steps.cardTopUpBefore(w, "Mara", "Lenz", "1990-03-12", "50") // a top-up from a card: the backend keeps the card
        assertEquals(1, w.cardTokens.size)
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category my accounts")
        val expected = listOf("Profile preferences my accounts sender", "Profile preferences my accounts cards", "Mara L. 411111******1111")
        // The list shows at once; its rows come once their diff (worked out off the main thread) is in.
        waitFor(a) { top(it) is MyAccountsFragment && it.findViewById<View>(R.id.vMyAccountsRecyclerView)?.isShown == true && titles(rows(it.v(R.id.vMyAccountsRecyclerView))) == expected }
        rows(a.v(R.id.vMyAccountsRecyclerView)).last().performClick() // the card: the sheet asks first
        waitFor(a) { sheet(a) != null }
        sheet(a)!!.v<View>(R.id.btnDeleteAccountDelete).performClick()
        waitFor(a) { w.cardTokens.isEmpty() && it.findViewById<View>(R.id.vMyAccountsEmptyViews)?.isShown == true } // gone in the backend, and from the list
    }

    /** A card paid with by a holder of one name (no last name) is listed by that name alone. */
    @Test
    fun myAccountsListsTheCardOfAHolderWithOneName() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15130000202", "cher@mail.example").also { Steps.toDashboard(a) }
        Steps.cardTopUpBefore(w, "Cher", "", "1946-05-20", "50")
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category my accounts")
        val expected = listOf("Profile preferences my accounts sender", "Profile preferences my accounts cards", "Cher 411111******1111")
        waitFor(a) { top(it) is MyAccountsFragment && it.findViewById<View>(R.id.vMyAccountsRecyclerView)?.isShown == true && titles(rows(it.v(R.id.vMyAccountsRecyclerView))) == expected }
    }

    /** A kept Pix key and a kept GCash wallet of the receivers, each removed from the list, are gone in the backend. */
    @Test
    fun myAccountsRemovesTheKeptPixKeyAndGCashWallet() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15279000001", "fht1@mail.example").also { Steps.toDashboard(a) }
        fun kept(kind: String, json: String) = w.savedAccounts.getOrPut(kind) { ArrayList() }.add(com.google.gson.JsonParser.parseString(json).asJsonObject)
        kept("pix", """{"id":"pix1","accountNumber":"ana@mail.example","cpfNumber":"12345678909","docType":"EMAIL","firstName":"Ana","lastName":"Lima","country":"76"}""")
        kept("gcash", """{"id":"gcash1","accountNumber":"9171234567","firstName":"Maria","lastName":"Santos","country":"608"}""")
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category my accounts")
        waitFor(a) { top(it) is MyAccountsFragment && it.findViewById<View>(R.id.vMyAccountsRecyclerView)?.isShown == true }
        listOf("pix" to "ana@mail.example", "gcash" to "9171234567").forEach { (kind, number) ->
            waitFor(a) { titles(rows(it.v(R.id.vMyAccountsRecyclerView))).any { t -> number in t } }
            rows(a.v(R.id.vMyAccountsRecyclerView)).first { r -> r.texts().any { number in it.text } }.performClick()
            waitFor(a) { sheet(a) != null }
            sheet(a)!!.v<View>(R.id.btnDeleteAccountDelete).performClick()
            waitFor(a) { w.savedAccounts.getValue(kind).isEmpty() && sheet(it) == null } // gone in the backend
        }
    }

    private fun titles(rows: List<View>) = rows.map { r -> r.texts().filter { it.text.isNotEmpty() }.joinToString(" ") { it.text } }

    private fun sheet(a: FragmentActivity): View? = top(a).childFragmentManager.fragments.filterIsInstance<DeleteSavedAccountDialog>().firstOrNull()?.let { it.dialog?.window?.decorView }
}
