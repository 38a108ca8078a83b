package jobs

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.autolock.AutolockPeriodSelectionFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The autolock period chosen in the security settings: shown in its row, and kept when the app starts again. */
@RunWith(AppTestRunner::class)
class PreferencesJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun chosenAutolockPeriodIsKeptAndShown() {
        val a = Steps.start()
        Steps.signUp(a, "15191700004", "nina@mail.example")
        Steps.toDashboard(a)
        toSecurity(a)
        assertEquals("5 minutes", autolockValue(a)) // the default period
        click(a.window.decorView, "Profile security autolock name")
        val sheet = { top(a).childFragmentManager.fragments.filterIsInstance<AutolockPeriodSelectionFragment>().singleOrNull()?.dialog?.window?.decorView
            ?.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) } }
        waitFor(a) { sheet()?.findViewById<View>(R.id.vAutolockPeriodsItems)?.texts()?.filter { it.isShown }?.map { it.text.toString() } == listOf("30 seconds", "1 minute", "5 minutes", "15 minutes") } // the sheet, once its list is bound
        click(sheet()!!, "1 minute")
        waitFor(a) { top(it).childFragmentManager.fragments.none { f -> f is AutolockPeriodSelectionFragment } && autolockValue(it) == "1 minute" } // the choice closes the list and shows in the row
        // The app started again (unlocked with its passcode): the period chosen is kept.
        a.finish(); idle()
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor(b) { top(it) is UnlockFragment }
        "2580".forEach { d -> b.v<ViewGroup>(R.id.vUnlockPassCodeKeyboard).texts().single { it.text == d.toString() }.performClick() }
        waitFor(b) { top(it) is DashboardFragment }
        toSecurity(b)
        assertEquals("1 minute", autolockValue(b))
    }

    private fun toSecurity(a: FragmentActivity) {
        a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category security")
        waitFor(a) { top(it) is ProfileSubFragment && has(it, "Profile security autolock name") } // the rows, once bound
    }

    private fun has(a: FragmentActivity, text: String) = a.window.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
        .texts().any { it.isShown && it.text.toString() == text }

    /** The value shown after the autolock row's name. */
    private fun autolockValue(a: FragmentActivity): String {
        val texts = a.window.decorView.texts().filter { it.isShown }.map { it.text.toString() }
        return texts[texts.indexOf("Profile security autolock name") + 1]
    }

    /** Clicks the shown row with that text (the row, not the label, takes the click). */
    private fun click(root: View, text: String) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        var row: View = root.texts().single { it.isShown && it.text.toString() == text }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }
}
