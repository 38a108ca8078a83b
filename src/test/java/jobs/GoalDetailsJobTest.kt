package jobs

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.Ledger
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.goalcreatecurrency.GoalCreateCurrencyFragment
import com.zallavo.presentation.fragments.goalcreatename.GoalCreateNameFragment
import com.zallavo.presentation.fragments.goaldetails.GoalDetailsFragment
import com.zallavo.presentation.fragments.goaledit.GoalEditFragment
import com.zallavo.presentation.fragments.goaledit.TordaNiaConfirmationDialog
import com.zallavo.presentation.fragments.goaledittext.GoalEditTextFragment
import com.zallavo.presentation.fragments.goalslist.GoalsListFragment
import com.zallavo.presentation.fragments.lanrotra.LanroTraFragment
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsFragment
import com.zallavo.presentation.fragments.paymentresultv2.PaymentResultV2Fragment
import com.zallavo.presentation.fragments.talladex.TallaDexFragment
import com.zallavo.presentation.fragments.tordania.TordaNiaFragment
import com.zallavo.presentation.fragments.webpage.WebPageFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.v
import jobs.Steps.waitFor
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Goal details: a goal opened from the list, topped up from the euro account (TallaDex; more than it holds is refused; the top-up's details, from the goal's history, link the fees page), renamed (a blank name can't be saved; the edit screen shows the new name), given a note and cleared of it, then closed (TordaNia, LanroTra); what it held goes back, and the result's done returns to the dashboard. */
@RunWith(AppTestRunner::class)
class GoalDetailsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun topsUpRenamesAndClosesAGoal() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15140718201", "goaldet1@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("100")) // identified, and an outside deposit
        Steps.toDashboard(a); Steps.identify(a, w, "15140718201") // signed in again, the app loads the wallet as the backend now holds it
        createGoal(a)
        waitFor(a) { Steps.top(it) is GoalDetailsFragment && it.s<View>(R.id.vEdit).isShown }; assertFalse(a.s<View>(R.id.vAddMoney).isShown)
        a.s<View>(R.id.vAddMoney).performClick() // the app hides add money (ActionConfig addMoneyVisible = false) and no other screen opens TallaDex TO_GOAL: its wired listener is the one way in
        waitFor(a) { Steps.top(it) is TallaDexFragment && it.s<View>(R.id.vSource).isShown }
        val amount = a.s<TextInputLayout>(R.id.vPaymentAmount).editText!!
        amount.setText("130") // more than the account holds: the backend's precalc refuses it, the screen shows why
        waitFor(a) { ShadowToast.getTextOfLatestToast() == "Not enough money on the EUR account" }
        assertFalse(a.s<View>(R.id.vSubmit).isEnabled)
        amount.setText("30")
        Steps.tap(a, R.id.vSubmit)
        waitFor(a) { Steps.top(it) is PaymentResultV2Fragment && it.s<View>(R.id.vPaymentResultProcessingButton).isEnabled }
        assertEquals(listOf("30.00", BigDecimal("70.00")), listOf(w.goals.single().get("currentAmount").asString, w.accounts.getValue("EUR").amount))
        a.s<View>(R.id.vPaymentResultProcessingButton).performClick() // done: back to the top-up, then to the details
        waitFor(a) { Steps.top(it) is TallaDexFragment }; a.onBackPressed()
        waitFor(a) { Steps.top(it) is GoalDetailsFragment && it.s<TextView>(R.id.vGoalCurrentAmount).text.toString() == "€30.00" }
        // Its history lists the top-up, whose details open; their fee row's more about fees opens the fees page.
        val topUp = { h: RecyclerView -> (0 until h.childCount).map { h.getChildAt(it) }.firstOrNull { r -> r.texts().any { it.text == "+€30.00" } } }
        waitFor(a) { topUp(it.s(R.id.vHistory)) != null }; topUp(a.s(R.id.vHistory))!!.performClick()
        waitFor(a) { Steps.top(it) is OperationDetailsFragment && "Operation details fee more about fees" in shown(it) }
        Steps.top(a).requireView().texts().single { it.text == "Operation details fee more about fees" }.performClick()
        waitFor(a) { Steps.top(it) is WebPageFragment && shadowOf(it.s<WebView>(R.id.vWebPageView)).lastLoadedUrl != null }
        assertEquals("https://www.wallet-provider.example/info/en/fees", shadowOf(a.s<WebView>(R.id.vWebPageView)).lastLoadedUrl)
        Steps.drag(a, a.s(R.id.vWebPageView), 400); assertTrue(a.s<SwipeRefreshLayout>(R.id.vWebPagePullToRefreshContainer).isRefreshing) // a pull down on the page starts its refresh
        a.onBackPressed(); waitFor(a) { Steps.top(it) is OperationDetailsFragment }
        a.onBackPressed(); waitFor(a) { Steps.top(it) is GoalDetailsFragment }
        Steps.tap(a, R.id.vEdit)
        waitFor(a) { Steps.top(it) is GoalEditFragment && "Goal edit add note" in shown(it) }; a.s<View>(R.id.vName).performClick() // made with no note: its row adds one
        waitFor(a) { Steps.top(it) is GoalEditTextFragment }
        a.s<TextView>(R.id.vText).text = " "; Steps.idle()
        assertFalse(a.s<View>(R.id.vSave).isEnabled) // a blank name can't be saved
        a.s<TextView>(R.id.vText).text = "Road bike"; Steps.tap(a, R.id.vSave)
        waitFor(a) { Steps.top(it) is GoalEditFragment && "Road bike" in shown(it) } // the edit screen shows the new name
        assertEquals("Road bike", w.goals.single().get("name").asString)
        for (note in listOf("For summer", "")) { // a note written, then cleared: the goal keeps none, its row adds one again
            Steps.tap(a, R.id.vAddNote); waitFor(a) { Steps.top(it) is GoalEditTextFragment }
            a.s<TextView>(R.id.vText).text = note; a.s<View>(R.id.vSave).performClick()
            waitFor(a) { Steps.top(it) is GoalEditFragment && (if (note.isEmpty()) "Goal edit add note" else "Goal edit edit note") in shown(it) }
        }
        assertTrue(w.goals.single().get("comment").isJsonNull)
        a.onBackPressed()
        waitFor(a) { Steps.top(it) is GoalDetailsFragment && "Road bike" in shown(it) } // the details' title
        Steps.tap(a, R.id.vEdit)
        waitFor(a) { Steps.top(it) is GoalEditFragment && "Road bike" in shown(it) }
        a.s<View>(R.id.vCloseGoal).performClick()
        waitFor(a) { Steps.top(it).childFragmentManager.fragments.any { f -> f is TordaNiaConfirmationDialog } }
        val confirm = Steps.top(a).childFragmentManager.fragments.filterIsInstance<TordaNiaConfirmationDialog>().single()
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() // yes, close it
        waitFor(a) { Steps.top(it) is TordaNiaFragment }
        assertEquals(a.getString(R.string.goal_close_title_not_completed), a.s<TextView>(R.id.vTitle).text.toString()) // 30 of 500
        a.s<View>(R.id.vClose).performClick()
        waitFor(a) { Steps.top(it) is LanroTraFragment }
        assertEquals("Road bike is closed", a.s<TextView>(R.id.vTitle).text.toString())
        assertEquals(a.getString(R.string.goal_close_result_success_description), a.s<TextView>(R.id.vDescription).text.toString()) // money moved back
        assertEquals(listOf("CLOSED", BigDecimal("100.00")), listOf(w.goals.single().get("status").asString, w.accounts.getValue("EUR").amount))
        a.s<View>(R.id.vDone).performClick(); waitFor(a) { Steps.top(it) is DashboardFragment } // done: back to the dashboard
    }

    /** As GoalsJobTest: the goals row of the home tab, a goal "Bike" of €500; then it is opened from the list. */
    private fun createGoal(a: FragmentActivity) {
        val home = Steps.top(a).requireView().also { it.v<BottomNavigationView>(R.id.vNavigationBar).selectedItemId = R.id.accounts }
        waitFor(a) { home.findViewById<RecyclerView>(R.id.vAccountItems)?.getChildAt(1)?.texts()?.any { it.text == "Goals header" } == true }
        home.v<RecyclerView>(R.id.vAccountItems).getChildAt(1).performClick()
        waitFor(a) { Steps.top(it) is GoalsListFragment && it.s<View>(R.id.vPlaceholderCreate).isShown }
        a.s<View>(R.id.vPlaceholderCreate).performClick()
        waitFor(a) { Steps.top(it) is GoalCreateNameFragment }
        a.s<TextInputLayout>(R.id.vName).editText!!.setText("Bike"); Steps.idle(); a.s<View>(R.id.vProceed).performClick()
        waitFor(a) { Steps.top(it) is GoalCreateCurrencyFragment && it.s<ViewGroup>(R.id.vCurrencies).childCount > 0 }
        a.s<ViewGroup>(R.id.vCurrencies).getChildAt(0).performClick() // EUR
        a.s<TextInputLayout>(R.id.vAmount).editText!!.setText("500"); Steps.idle(); a.s<View>(R.id.vProceed).performClick()
        waitFor(a) { Steps.top(it).javaClass.simpleName == "EvvoZoFragment" }
        repeat(3) { a.onBackPressed(); Steps.idle(1000) } // the success screen, the sum and the name
        val row = { l: RecyclerView -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { r -> r.texts().any { it.text == "Bike" } } }
        waitFor(a) { Steps.top(it) is GoalsListFragment && row(it.s(R.id.vGoalsItems)) != null }
        row(a.s(R.id.vGoalsItems))!!.performClick()
    }

    private fun shown(a: FragmentActivity) = Steps.top(a).requireView().texts().map { it.text.toString() }
    private fun <T : View> FragmentActivity.s(id: Int): T = Steps.top(this).requireView().v(id)
}
