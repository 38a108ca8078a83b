/*
 * Two tests give a wallet a virtual card and a pay-in from a bank recorded through Ledger, then
 * open the cards tab's history list and the operation's details. The first test finds the row by
 * payer, short time and signed amount. It checks the details' header and long date, then checks
 * that the report action starts the support chat for this wallet. The second test records the
 * pay-in in an error state. It checks that the details show a failure result and not the success
 * status.
 */
package jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.Card
import backend.Ledger
import callback.ComponentHolder
import callback.ZendeskConfig
import com.zallavo.presentation.fragments.chatexecutor.ChatExecutorFragment
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import jobs.Steps.shown
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A card's history: the cards tab's history sheet lists a payment into the card's account with its time; tapped, its details open (date and time, its transaction number), and their report-an-issue starts the support chat for the wallet. */
@RunWith(AppTestRunner::class)
class CardHistoryJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aCardOperationOpensItsDetailsWhoseReportStartsTheChat() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15244000001", "h4card1@mail.example")
        // The wallet is marked identified and credited directly in the backend before the
        // dashboard is opened.
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("40"))
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "STEF MARR", "4000001234567899", "12/29")) // issued before (CardsJobTest orders one)
        val sum = Ledger.sum(BigDecimal("40"), "EUR") // then 40 euros in from a bank, as in KycPromptJobTest
        val op = Ledger.operation(w, "PAY_IN", "IN", Ledger.side("BANK", "BANK", "DE89370400440532013000", "Outside payer", Ledger.typed("BANK", "iban" to "DE89370400440532013000")),
            Ledger.walletSide(w), sum, sum, Ledger.sum(BigDecimal.ZERO, "EUR"), Ledger.state("PAID"))
        // The operation's own datetime, parsed with its offset, is the instant that both the row's
        // short time and the details' long date are formatted from below.
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(op["datetime"].asString)!!
        Steps.toDashboard(a); Steps.identify(a, w, "15244000001")
        Steps.cardsTab(a)
        val list = a.v<RecyclerView>(R.id.vHistoryView)
        // More than one item is needed: the list puts a day's header before the payment.
        waitFor(a) { (list.adapter?.itemCount ?: 0) > 1 } // a day's header and the payment
        // The expected title joins payer, time and amount. For example, a payment at 14:05 under a
        // US short time format reads "Outside payer 2:05 PM +€40.00".
        Steps.rows(list).single { Steps.titles(it) == "Outside payer ${DateFormat.getTimeInstance(DateFormat.SHORT).format(time)} +€40.00" }.performClick()
        // The operation's transaction number among the shown texts marks the details as loaded for
        // this operation.
        waitFor(a) { top(it) is OperationDetailsFragment && op["transactionNumber"].asString in shown(it) }
        assertTrue(shown(a).toString(), shown(a).containsAll(listOf("Operation details header text card top up", SimpleDateFormat("d MMMM yyyy, HH:mm", Locale.getDefault()).format(time))))
        top(a).requireView().v<View>(R.id.vReportAnIssue).performClick() // the chat, for this wallet
        // The chat is started as an activity, so the wait checks that the details stay on top with
        // no chat fragment, and that the chat configuration's external id is this wallet's idHash.
        waitFor(a) { top(it) is OperationDetailsFragment && it.supportFragmentManager.fragments.none { f -> f is ChatExecutorFragment } && ZendeskConfig.instance.externalId == w.idHash }
        // Drains the activities started from the activity until one carries the show-chat action;
        // null means the chat was never started.
        assertNotNull(generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == ComponentHolder.ACTION_SHOW_CHAT })
    }

    @Test
    fun aFailedOperationIsShownFailed() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15283000002", "h30card2@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "STEF MARR", "4000001234567899", "12/29"))
        val sum = Ledger.sum(BigDecimal("15"), "EUR") // a payment in from a bank that failed
        // The ERROR_GENERAL state is all that makes this operation a failed one; side and sums
        // match the paid case.
        val op = Ledger.operation(w, "PAY_IN", "IN", Ledger.side("BANK", "BANK", "DE89370400440532013000", "Outside payer", Ledger.typed("BANK", "iban" to "DE89370400440532013000")),
            Ledger.walletSide(w), sum, sum, Ledger.sum(BigDecimal.ZERO, "EUR"), Ledger.state("ERROR_GENERAL"))
        Steps.toDashboard(a); Steps.identify(a, w, "15283000002")
        Steps.cardsTab(a)
        val list = a.v<RecyclerView>(R.id.vHistoryView)
        waitFor(a) { (list.adapter?.itemCount ?: 0) > 1 }
        // Only the payer prefix is matched, since this test does not check the time or amount
        // text.
        Steps.rows(list).single { Steps.titles(it).startsWith("Outside payer") }.performClick()
        waitFor(a) { top(it) is OperationDetailsFragment && op["transactionNumber"].asString in shown(it) }
        // The shown texts are the assertion's message, so a failure prints what the screen did
        // show.
        assertTrue(shown(a).toString(), shown(a).any { it.startsWith("Payment result failure") } && "Operation details general status value success" !in shown(a)) // failed (its money on its way back), not paid
    }
}
