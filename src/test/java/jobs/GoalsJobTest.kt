package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.evvozo.EvvoZoFragment
import com.zallavo.presentation.fragments.goalcreatecurrency.GoalCreateCurrencyFragment
import com.zallavo.presentation.fragments.goalcreatename.GoalCreateNameFragment
import com.zallavo.presentation.fragments.goalslist.GoalsListFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.v
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** Goals: from the dashboard's home tab the goals list, a new goal named and given its currency and sum (a past date and a day that doesn't exist refused first, each with its own message); the backend keeps it, the success screen's done leads to the dashboard, and the list shows it. */
@RunWith(AppTestRunner::class)
class GoalsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun createsAGoalThatTheListShows() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15150000006", "goal6@mail.example")
        Steps.toDashboard(a)
        Steps.identify(a, w, "15150000006") // only an identified wallet has the home tab
        toGoals(a)
        Steps.waitFor(a) { Steps.top(it) is GoalsListFragment && screen(it).v<View>(R.id.vPlaceholderCreate).isShown } // no goals yet
        screen(a).v<View>(R.id.vPlaceholderCreate).performClick()
        Steps.waitFor(a) { Steps.top(it) is GoalCreateNameFragment }
        assertFalse(screen(a).v<View>(R.id.vProceed).isEnabled) // no name yet
        screen(a).v<TextInputLayout>(R.id.vName).editText!!.setText("Bike"); Steps.idle()
        screen(a).v<View>(R.id.vProceed).performClick()
        Steps.waitFor(a) { Steps.top(it) is GoalCreateCurrencyFragment && screen(it).v<ViewGroup>(R.id.vCurrencies).childCount > 0 }
        Steps.drag(a, screen(a).v(R.id.vAmount), 400); assertTrue(screen(a).v<SwipeRefreshLayout>(R.id.vRefresher).isRefreshing) // a pull down on the form starts the refresh
        assertFalse(screen(a).v<View>(R.id.vProceed).isEnabled) // no currency yet
        screen(a).v<ViewGroup>(R.id.vCurrencies).let { list -> list.getChildAt(0).also { assertEquals("EUR", it.texts().single().text) }.performClick() }
        screen(a).v<TextInputLayout>(R.id.vAmount).editText!!.setText("500"); Steps.idle()
        val date = screen(a).v<TextInputLayout>(R.id.vDate) // a date not in the future: the app's own message, no proceed
        date.editText!!.setText("01.01.2020")
        Steps.waitFor(a) { date.error?.toString() == "Goal create currency error date not a future" && !screen(it).v<View>(R.id.vProceed).isEnabled }
        date.editText!!.setText("31.02.2030") // no such day: the date's other message
        Steps.waitFor(a) { date.error?.toString() == "Goal create currency error date parse" && !screen(it).v<View>(R.id.vProceed).isEnabled }
        date.editText!!.setText(""); Steps.waitFor(a) { date.error == null && screen(it).v<View>(R.id.vProceed).isEnabled } // no date is none wanted
        screen(a).v<View>(R.id.vProceed).performClick()
        Steps.waitFor(a) { Steps.top(it) is EvvoZoFragment }
        assertEquals("Bike is created", screen(a).v<TextView>(R.id.vScreenTitle).text.toString())
        val goal = w.goals.single() // the backend keeps it
        assertEquals(listOf("Bike", "EUR", "500.00", "ACTIVE"), listOf("name", "currency", "desiredAmount", "status").map { goal.get(it).asString })
        screen(a).v<View>(R.id.vDone).performClick() // done: on to the dashboard
        Steps.waitFor(a) { Steps.top(it) is DashboardFragment }
        toGoals(a)
        Steps.waitFor(a) { Steps.top(it) is GoalsListFragment && screen(it).v<RecyclerView>(R.id.vGoalsItems).childCount > 1 }
        val shown = screen(a).v<RecyclerView>(R.id.vGoalsItems).texts().map { it.text.toString().trim() }
        assertTrue(shown.toString(), shown.containsAll(listOf("Bike", "Goal: €500.00", "€0"))) // its name, its sum and what it holds
    }

    private fun screen(a: androidx.fragment.app.FragmentActivity) = Steps.top(a).requireView()

    /** From the dashboard: its accounts tab's goals row. */
    private fun toGoals(a: androidx.fragment.app.FragmentActivity) {
        val dashboard = Steps.top(a)
        dashboard.requireView().v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts
        val rows = { dashboard.requireView().findViewById<RecyclerView>(R.id.vAccountItems) }
        Steps.waitFor(a) { rows()?.getChildAt(1)?.texts()?.any { it.text == "Goals header" } == true }
        rows()!!.getChildAt(1).performClick() // the goals row, after the euro account
    }
}
