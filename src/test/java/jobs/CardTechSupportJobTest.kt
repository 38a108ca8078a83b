/*
 * Drives the card support flow through the app's screens and the activity's shadow: a partner
 * card's details open the support dialog inside the top fragment's child fragments, its list is
 * read from the AlertDialog's adapter, and items are clicked by index. Each click is followed by
 * idle() so the app's handler has started its intent before the shadow's started activities are
 * read. The dialog must be gone before it is opened again, so that the lookup by single() finds
 * only the new one.
 */
package jobs

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.cardtechsupport.CardTechSupportFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.top
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** CardTechSupport: a partner's (CSC) virtual card's details offer the card support; its contacts are listed, the mail one opens a mail to it and, the support opened again, a phone one the dialler with its number. */
@RunWith(AppTestRunner::class)
class CardTechSupportJobTest {
    /**
     * The backend is started once for the class, before the sign-up in the test reaches it.
     */
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun cardSupportListsItsContactsAndMailsOne() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15178000001", "card.support@mail.example")
        Steps.partnerCardDetail(a, w, "15178000001", "Card support")
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is CardTechSupportFragment } }
        // single() throws unless exactly one support fragment is attached; its dialog is cast to
        // AlertDialog to reach the title and the list.
        val dialog = top(a).childFragmentManager.fragments.filterIsInstance<CardTechSupportFragment>().single().dialog as AlertDialog
        assertEquals("Card tech support title", dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        val items = dialog.listView
        // The adapter's order fixes the indices clicked below: 0 Cyprus, 1 international, 2 mail.
        assertEquals(listOf("Card support cyprus prefix Card support cyprus", "Card support international prefix Card support international", "Card support mail prefix Card support mail"),
            (0 until items.adapter.count).map { items.adapter.getItem(it).toString() })
        items.performItemClick(items.adapter.getView(2, null, items), 2, 2L); idle()
        // The started activities are drained until the first ACTION_VIEW; if none is found,
        // first() throws and the test fails.
        val mail = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("mailto:Card support mail", mail.dataString) // the support's address
        waitFor(a) { top(it).childFragmentManager.fragments.none { f -> f is CardTechSupportFragment } }
        Steps.item(a, R.id.vCardDetails, "Card support").performClick()
        waitFor(a) { top(it).childFragmentManager.fragments.any { f -> f is CardTechSupportFragment } }
        val phones = (top(a).childFragmentManager.fragments.filterIsInstance<CardTechSupportFragment>().single().dialog as AlertDialog).listView
        // Index 1 is the international entry in the list checked above.
        phones.performItemClick(phones.adapter.getView(1, null, phones), 1, 1L); idle()
        val dial = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_DIAL }
        assertEquals("tel:Card support international", dial.dataString) // the international number, as given
    }
}
