package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.wallet.R
import jobs.Steps.idle
import jobs.Steps.passCodeKeys
import jobs.Steps.v
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Sign-up's passcode creation: the keyboard's delete key takes back the last digit typed; on the repeat step it ends the repeat, which starts the passcode again from the first step. */
@RunWith(AppTestRunner::class)
class PassCodeDeleteJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun deleteTakesBackTheLastDigit() {
        val a = Steps.start()
        Steps.toPassCode(a, "15218000001", "ines@mail.example")
        passCodeKeys(a, "25"); idle()
        assertEquals(2, dots(a))
        delete(a)
        assertEquals(1, dots(a))
        passCodeKeys(a, "580") // 2580 made
        Steps.waitFor(a) { title(it) == "Confirm new pass code" }
        passCodeKeys(a, "25"); idle()
        assertEquals(2, dots(a))
        delete(a) // on the repeat step the two entries are compared: they differ, so the first step comes again
        assertEquals("Pass codes do not match", ShadowToast.getTextOfLatestToast())
        assertEquals("Sign up create new pass code", title(a))
        assertEquals(0, dots(a))
        Steps.passCodeTwice(a, "2580")
        Steps.toDashboard(a)
        assertTrue(Steps.top(a) is DashboardFragment)
    }

    private fun dots(a: FragmentActivity) = a.v<ViewGroup>(R.id.vRegisterPassCode).let { p -> (0 until p.childCount).count { p.getChildAt(it).isActivated } }

    private fun title(a: FragmentActivity) = a.v<TextView>(R.id.vRegisterPassCodeTitle).text.toString()

    private fun delete(a: FragmentActivity) {
        val keyboard = a.v<ViewGroup>(R.id.vRegisterPassCodeKeyboard)
        fun images(v: View): List<ImageView> = if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else listOfNotNull(v as? ImageView)
        images(keyboard).single { it.isShown && it.isEnabled }.performClick(); idle()
    }
}
