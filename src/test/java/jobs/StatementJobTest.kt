package jobs

import android.view.*
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.*
import android.widget.TextView
import callback.ComponentHolder
import callback.ZendeskConfig
import com.google.android.material.R.id.*
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.chatexecutor.ChatExecutorFragment
import com.zallavo.presentation.fragments.somethingwentwrong.SomethingWentWrongFragment
import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
import com.zallavo.presentation.fragments.cards.CardsFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.statement.*
import com.zallavo.wallet.R
import java.math.BigDecimal
import java.text.*
import java.util.*
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A card statement: asked for a period from the card's details; the backend builds it from the card account's operations (an exchange made through the app); a day still to come is refused. The statement service down, the request shows the something-went-wrong screen, whose support button starts the chat and whose close returns to the statement. */
@RunWith(AppTestRunner::class)
class StatementJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aStatementForAPeriodIsBuiltFromTheCardAccountsOperations() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15164000001", "stmt1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("100")) // as in ExchangeJobTest
        val card = Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "STEF MARR", "4000001234567899", "12/29").also { w.cards.add(it) } // issued before (CardsJobTest orders one)
        Steps.toDashboard(a); Steps.identify(a, w, "15164000001") // signed in again, the app loads the wallet as the backend now holds it
        Steps.exchange(a, "40") // an operation on the card's account
        toStatement(a)
        val picker = picker(a)
        val today = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val first = (today.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val end = picker.v<TextInputLayout>(mtrl_picker_text_input_range_end)
        picker.v<TextInputLayout>(mtrl_picker_text_input_range_start).editText!!.setText(format.format(first.time))
        end.editText!!.setText(format.format((today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }.time)) // tomorrow: refused
        shadowOf(a.mainLooper).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(end.error.toString().startsWith(picker.context.getString(com.google.android.material.R.string.mtrl_picker_out_of_range, "")) && !picker.v<View>(confirm_button).isEnabled)
        end.editText!!.setText(format.format(today.time)); idle(); picker.v<View>(confirm_button).performClick()
        val range = SimpleDateFormat("d MMM", Locale("en")).let { "Statement date range ${it.format(first.time)} - ${it.format(today.time)}" }
        waitFor(a) { a.v<TextInputLayout>(R.id.vPeriod).editText!!.text.toString() == range && a.v<View>(R.id.vProceed).isEnabled }
        a.v<TextInputLayout>(R.id.vComment).editText!!.setText("For the tax office"); Steps.tap(a, R.id.vProceed)
        waitFor(a) { top(it) is StatementRequestSuccessFragment && "Statement success" in shown(it) }
        val doc = w.documents.single { it["type"].asString == "CARD_STATEMENT" } // what the backend built and mails
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        assertEquals(listOf(card.id, day.format(first.time), day.format(today.time), "For the tax office", "stmt1@mail.example"),
            listOf("cardId", "dateFrom", "dateTo", "comment", "email").map { doc[it].asString })
        val op = w.operations.single { it["type"].asString == "EXCHANGE" }
        assertEquals(listOf(op["transactionNumber"].asString to "-40.00"), doc.getAsJsonArray("operations").map { it.asJsonObject.let { o -> o["transactionNumber"].asString to o["amount"].asString } })
        assertEquals(listOf("100.00", "60.00"), listOf(doc["openingBalance"].asString, doc["closingBalance"].asString))
    }

    @Test
    fun aStatementTheServiceFailsToMakeShowsSomethingWentWrong() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15222000001", "stmt2@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"
        val card = Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "STEF MARR", "4000001234567899", "12/29").also { w.cards.add(it) }
        Steps.toDashboard(a); Steps.identify(a, w, "15222000001")
        toStatement(a)
        val picker = picker(a); val today = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        listOf(mtrl_picker_text_input_range_start, mtrl_picker_text_input_range_end).forEach { picker.v<TextInputLayout>(it).editText!!.setText(format.format(today.time)) }
        idle(); picker.v<View>(confirm_button).performClick()
        waitFor(a) { a.v<View>(R.id.vProceed).isEnabled }
        statements = BackendServer.TERMINAL_V1 + "wallets/${w.id}/cards/${card.id}/statement" // the statement service down, as in an outage
        synchronized(BackendServer.state) { BackendServer.state.outages.add(statements!!) }
        Steps.tap(a, R.id.vProceed)
        waitFor(a) { top(it) is SomethingWentWrongFragment }
        assertEquals(listOf("General error", "General error contact support", "Universal close"), listOf(R.id.vErrorTitle, R.id.vGoToSupport, R.id.vOk).map { a.v<TextView>(it).text.toString() })
        assertTrue(w.documents.none { it["type"].asString == "CARD_STATEMENT" })
        Steps.tap(a, R.id.vGoToSupport) // support: the chat starts for this wallet
        waitFor(a) { top(it) is SomethingWentWrongFragment && it.supportFragmentManager.fragments.none { f -> f is ChatExecutorFragment } && ZendeskConfig.instance.externalId == w.idHash }
        assertNotNull(generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == ComponentHolder.ACTION_SHOW_CHAT })
        Steps.tap(a, R.id.vOk) // close: back to the statement, its period kept
        waitFor(a) { top(it) is StatementFragment && a.v<View>(R.id.vProceed).isEnabled }
    }

    private var statements: String? = null
    @After fun serviceBack() { synchronized(BackendServer.state) { BackendServer.state.outages.remove(statements) } } // also when the test fails midway

    private val format: SimpleDateFormat get() = SimpleDateFormat((DateFormat.getDateInstance(DateFormat.SHORT) as SimpleDateFormat).toPattern().replace(Regex("\\s+"), "")).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** From the dashboard: the cards tab, the card's details, their statement row; the statement screen, no period yet. */
    private fun toStatement(a: FragmentActivity) {
        waitFor(a) { top(it) is DashboardFragment }; Steps.tap(a, R.id.cards)
        waitFor(a) { tab(it).findViewById<View>(R.id.vDetails)?.isEnabled == true }; Steps.tap(a, R.id.vDetails) // the card's details, with its statement among the actions
        waitFor(a) { top(it) is CardDetailsFragment && shown(it).contains("Card statement") }
        screen(a).v<RecyclerView>(R.id.vCardDetails).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }.single { r -> r.texts().any { it.text == "Card statement" } }.performClick()
        waitFor(a) { top(it) is StatementFragment && "Statement card pattern 7899" in shown(it) }
        assertFalse(a.v<View>(R.id.vProceed).isEnabled) // no period yet
    }

    /** The period's picker opened, the dates to be typed. */
    private fun picker(a: FragmentActivity): View {
        Steps.tap(a, R.id.vPeriodOverlay); idle()
        val picker = top(a).parentFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        picker.v<View>(mtrl_picker_header_toggle).performClick(); idle()
        return picker
    }

    private fun tab(a: FragmentActivity) = top(a).childFragmentManager.fragments.filterIsInstance<CardsFragment>().single().requireView()
    private fun screen(a: FragmentActivity) = top(a).requireView()
    private fun shown(a: FragmentActivity) = screen(a).texts().filter { it.isShown }.map { it.text.toString() }
}
