package jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.nps.NpsDialogFragment
import com.zallavo.presentation.fragments.nps.thanks.GarvaRioDialog
import com.zallavo.ui.widget.ButtonSelectableRound
import com.zallavo.wallet.R
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** NPS: the questionnaire link, tapped, opens the NPS sheet in the running app; a score given and sent leads to the thanks sheet with the link's promo code. */
@RunWith(AppTestRunner::class)
class NpsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aScoreGivenFromTheNpsLinkLeadsToTheThanksWithThePromoCode() {
        val a = Steps.start()
        Steps.signUp(a, "15130000101", "nina@mail.example").also { Steps.toDashboard(a) }
        InstrumentationRegistry.getInstrumentation().run { // the questionnaire link, tapped: the running app gets it
            callActivityOnPause(a); callActivityOnNewIntent(a, Intent(Intent.ACTION_VIEW, Uri.parse("walletapp://nps?promo=SPRING10"))); callActivityOnResume(a)
        }
        android.app.Activity::class.java.getDeclaredMethod("onPostResume").apply { isAccessible = true }.invoke(a)
        waitFor(a) { sheet<NpsDialogFragment>(it) != null }
        val nps = sheet<NpsDialogFragment>(a)!!
        assertEquals("Nps dialog title", nps.v<TextView>(R.id.vNpsTitle).text.toString())
        assertFalse(nps.v<View>(R.id.vNpsActionButton).isEnabled) // no score yet: nothing to send
        key(nps.v(R.id.vRatingKeyboard), "8").single().performClick() // eight of ten
        waitFor(a) { nps.v<View>(R.id.vNpsActionButton).isEnabled }
        nps.v<View>(R.id.vNpsActionButton).performClick()
        waitFor(a) { sheet<GarvaRioDialog>(it) != null && sheet<NpsDialogFragment>(it) == null }
        val thanks = sheet<GarvaRioDialog>(a)!!
        assertEquals("Nps dialog thanks title", thanks.v<TextView>(R.id.vGarvaRioTitle).text.toString())
        assertEquals("Nps dialog thanks text", thanks.v<TextView>(R.id.vGarvaRioText).text.toString())
        assertEquals("SPRING10", thanks.v<TextView>(R.id.vGarvaRioPromoCode).text.toString()) // a passive's score: the link's promo code
        assertTrue(thanks.v<View>(R.id.vGarvaRioPromoCode).isShown)
    }

    /** The rating keyboard's round button of the given score. */
    private fun key(v: View, score: String): List<ButtonSelectableRound> = if (v is ViewGroup) (0 until v.childCount).flatMap { key(v.getChildAt(it), score) } else listOfNotNull((v as? ButtonSelectableRound)?.takeIf { it.text == score })

    /** The shown sheet of the given kind, wherever the router put it, as its dialog's view. */
    private inline fun <reified T> sheet(a: FragmentActivity): View? =
        (a.supportFragmentManager.fragments + a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
            .filterIsInstance<T>().map { it as androidx.fragment.app.DialogFragment }.firstOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView
}
