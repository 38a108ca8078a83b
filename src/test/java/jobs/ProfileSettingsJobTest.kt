package jobs

import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.payments3.ThemeMode
import appearance.DarkModeProvider
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.profileroot.ProfileRootFragment
import com.zallavo.presentation.fragments.profilesub.ProfileSubFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import language.AppLanguageProvider
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import java.lang.ref.WeakReference
import java.util.Locale

/** The profile's preferences: the dark mode and the language chosen there are stored, applied and shown; the language is the wallet's on the backend too. */
@RunWith(AppTestRunner::class)
class ProfileSettingsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun darkModeAndLanguageChosenInTheProfileAreAppliedAndShown() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15173000101", "prof1@mail.example")
        Steps.toDashboard(a)
        waitFor(a) { "100.00" in shown(it) } // the transfer calculator's amount, in English
        toPreferences(a)
        assertTrue("Profile preferences appearance description follow system" in shown(a))
        forgetEarlierActivities(a)
        click(a.window.decorView, "Profile preferences appearance name"); waitFor(a) { sheetRows(it, "Change dark mode item dark") } // the sheet's list, once the stored mode is in
        assertEquals(listOf(false, false, true), listOf("light", "dark", "follow system").map { row(sheet(a), "Change dark mode item $it").isSelected })
        click(sheet(a), "Change dark mode item dark"); waitFor(a) { resumed()?.let { r -> r !== a && r.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES } == true } // stored in the background, then applied: the activity recreated at night
        // Stored, handed to AppCompat, which recreates the activity in its night configuration.
        assertEquals(ThemeMode.ACTIVE, GlobalContext.get().get<DarkModeProvider>().observeMode().blockingFirst())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val b = current()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, b.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        toPreferences(b, fromRoot = true) // the recreated activity shows the profile
        assertTrue("Profile preferences appearance description dark" in shown(b))
        // The language: English now, German chosen.
        click(b.window.decorView, "Profile preferences language name"); waitFor(b) { sheetRows(it, "Change language item english") }
        assertTrue(row(sheet(b), "Change language item english").isSelected)
        click(sheet(b), "Change language item deutsch"); waitFor(b) { resumed()?.let { r -> r !== b } == true } // stored in the background, then the activity recreated
        assertEquals("de", GlobalContext.get().get<AppLanguageProvider>().getLanguage())
        assertEquals("de", Locale.getDefault().language)
        assertEquals("de", w.language) // the wallet's language, sent to the backend before it is saved
        val c = current()
        waitFor(c) { top(it) is ProfileSubFragment }
        repeat(2) { c.onBackPressedDispatcher.onBackPressed(); idle(1000) }
        waitFor(c) { top(it) is DashboardFragment && "100,00" in shown(it) } // amounts now in German
        // The recreated activity ends here, while its receivers are still registered (the next test's start would stop it after they are cleared).
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(c); callActivityOnStop(c); callActivityOnDestroy(c) }
    }

    /** The earlier tests' activities live on in this JVM, in AppCompat's list of the activities a night mode change recreates (a device's new process has none). */
    @Suppress("UNCHECKED_CAST")
    private fun forgetEarlierActivities(a: FragmentActivity) = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").run {
        isAccessible = true; (get(null) as MutableSet<WeakReference<AppCompatDelegate>>).removeAll { it.get() !== (a as AppCompatActivity).delegate }
    }

    private fun current() = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single() as FragmentActivity
    private fun resumed() = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).singleOrNull()

    /** The top's sheet is shown with that row. */
    private fun sheetRows(a: FragmentActivity, text: String) = top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull()?.dialog?.window?.decorView?.let { has(it, text) } == true

    /** A row with that text is shown (its list bound). */
    private fun has(root: View, text: String) = runCatching { row(root, text) }.isSuccess

    private fun toPreferences(a: FragmentActivity, fromRoot: Boolean = false) {
        if (!fromRoot) a.v<View>(R.id.vProfileView).performClick()
        Steps.profileCategory(a, "Profile category preferences") // after a recreation too
        waitFor(a) { top(it) is ProfileSubFragment && has(it.window.decorView, "Profile preferences appearance name") } // the preferences' rows, once bound
    }

    private fun sheet(a: FragmentActivity): View = top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView

    private fun shown(a: FragmentActivity) = a.window.decorView.texts().filter { it.isShown }.map { it.text.toString() }

    /** The shown row with that text (the row, not the label, takes the click). */
    private fun row(root: View, text: String): View {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); root.layout(0, 0, 1080, 4000)
        var row: View = root.texts().single { it.isShown && it.text.toString() == text }
        while (!row.hasOnClickListeners()) row = row.parent as View
        return row
    }

    private fun click(root: View, text: String) = row(root, text).performClick()
}
