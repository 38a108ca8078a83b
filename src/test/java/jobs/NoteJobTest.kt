package jobs

import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.widgets.PressableSpan
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.Ledger
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.noteedit.NoteEditFragment
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** An operation's note: written from its details, kept by the backend and shown in the details. */
@RunWith(AppTestRunner::class)
class NoteJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun noteWrittenFromTheDetailsIsKeptAndShown() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15173000102", "prof2@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("100")) // as in HistoryJobTest
        Steps.toDashboard(a); Steps.identify(a, w, "15173000102") // signed in again, the app loads the wallet as the backend now holds it
        Steps.exchange(a, "25")
        val op = w.operations.single()
        waitFor(a) { top(it) is DashboardFragment }
        top(a).requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val history = { top(a).requireView().findViewById<RecyclerView>(R.id.vHistory) }
        waitFor(a) { history()?.texts()?.any { it.text == "–€25.00" } == true }
        history()!!.let { h -> (0 until h.childCount).map { h.getChildAt(it) }.single { r -> r.texts().any { it.text == "–€25.00" } } }.performClick()
        waitFor(a) { top(it) is OperationDetailsFragment && shown(it).contains(op.get("transactionNumber").asString) }
        assertFalse("Dinner with Ana" in shown(a))
        link(a, "Operation details add") // the note row's link
        waitFor(a) { top(it) is NoteEditFragment && title(it) == "Add note" }
        screen(a).v<View>(R.id.vNoteEditText).find(EditText::class.java)!!.setText("  "); Steps.idle()
        assertFalse(screen(a).v<View>(R.id.vNoteEditProceed).isEnabled) // a blank note can't be saved
        save(a, "Dinner with Ana")
        // The backend keeps it as a comment on that operation; the details show it, with an edit link.
        val note = w.notes.single()
        assertEquals(listOf(op.get("id").asString, "COMMENT", "Dinner with Ana"), listOf("objectId", "type", "value").map { note.get(it).asString })
        waitFor(a) { top(it) is OperationDetailsFragment && "Dinner with Ana" in shown(it) }
        // Edited: the same note takes the new text.
        link(a, "Operation details edit")
        waitFor(a) { top(it) is NoteEditFragment && title(it) == "Edit note" }
        assertEquals("Dinner with Ana", screen(a).v<View>(R.id.vNoteEditText).find(EditText::class.java)!!.text.toString()) // the note kept, in the input
        save(a, "Dinner with Ana and Leo")
        assertEquals("Dinner with Ana and Leo", w.notes.single().get("value").asString)
        assertEquals(note.get("id"), w.notes.single().get("id"))
        waitFor(a) { top(it) is OperationDetailsFragment && "Dinner with Ana and Leo" in shown(it) }
        Steps.drag(a, screen(a).v(R.id.vOperationDetails), 400); assertTrue(screen(a).v<SwipeRefreshLayout>(R.id.vSwipeToRefreshContainer).isRefreshing) // a pull down on the details starts the refresh
    }

    private fun save(a: FragmentActivity, text: String) {
        screen(a).v<View>(R.id.vNoteEditText).find(EditText::class.java)!!.setText(text); Steps.idle()
        screen(a).v<View>(R.id.vNoteEditProceed).performClick()
        waitFor(a) { top(it) is OperationDetailsFragment }
    }

    /** Taps the link of that text in the note's row. */
    private fun link(a: FragmentActivity, text: String) = (screen(a).texts()
        .single { it.text.toString() == text && (it.parent as View).texts().any { t -> t.text == "Operation details note header" } }.text as Spanned)
            .let { it.getSpans(0, it.length, PressableSpan::class.java).single().performClick() }

    private fun title(a: FragmentActivity) = screen(a).v<View>(R.id.vNoteEditHeader).find(CollapsingToolbarLayout::class.java)!!.title.toString()

    private fun <T : View> View.find(c: Class<T>): T? = if (c.isInstance(this)) c.cast(this) else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(c) } }

    private fun screen(a: FragmentActivity) = top(a).requireView()
    private fun shown(a: FragmentActivity) = screen(a).texts().filter { it.isShown }.map { it.text.toString() }
}
