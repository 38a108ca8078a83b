package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.nps.NpsDialogFragment
import com.zallavo.presentation.fragments.nps.googlePlay.NpsRateOnGooglePlayDialog
import com.zallavo.presentation.fragments.nps.sorry.NpsSorryDialog
import com.zallavo.presentation.fragments.nps.thanks.GarvaRioDialog
import com.zallavo.ui.widget.ButtonSelectableRound
import com.zallavo.wallet.R
import jobs.Steps.tap
import jobs.Steps.texts
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** NPS: the questionnaire link, tapped, opens the NPS sheet in the running app; a score given and sent leads on by the score: a passive's to the thanks sheet with the link's promo code, a detractor's to the sorry sheet, a promoter's to the rating on Google Play. */
@RunWith(AppTestRunner::class)
class NpsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aScoreGivenFromTheNpsLinkLeadsToTheThanksWithThePromoCode() {
        val a = Steps.start()
        val nps = open(a, "15130000101", "nina.nps@mail.example")
        assertEquals("Nps dialog title", nps.v<TextView>(R.id.vNpsTitle).text.toString())
        assertFalse(nps.v<View>(R.id.vNpsActionButton).isEnabled) // no score yet: nothing to send
        send(a, nps, "8") // eight of ten
        waitFor(a) { sheet<GarvaRioDialog>(it) != null && sheet<NpsDialogFragment>(it) == null }
        val thanks = sheet<GarvaRioDialog>(a)!!
        assertEquals("Nps dialog thanks title", thanks.v<TextView>(R.id.vGarvaRioTitle).text.toString())
        assertEquals("Nps dialog thanks text", thanks.v<TextView>(R.id.vGarvaRioText).text.toString())
        assertEquals("SPRING10", thanks.v<TextView>(R.id.vGarvaRioPromoCode).text.toString()) // a passive's score: the link's promo code
        assertTrue(thanks.v<View>(R.id.vGarvaRioPromoCode).isShown)
    }

    @Test
    fun aLowScoreLeadsToTheSorrySheetWhoseButtonClosesIt() {
        val a = Steps.start()
        send(a, open(a, "15130000102", "olga.nps@mail.example"), "3") // a detractor's score
        waitFor(a) { sheet<NpsSorryDialog>(it) != null && sheet<NpsDialogFragment>(it) == null }
        val sorry = sheet<NpsSorryDialog>(a)!!
        assertEquals("Nps dialog sorry title", sorry.v<TextView>(R.id.vNpsSorryTitle).text.toString())
        assertTrue(sorry.v<View>(R.id.vNpsSorryButton).texts().any { it.text == "Nps dialog sorry action button" })
        sorry.v<View>(R.id.vNpsSorryButton).performClick()
        waitFor(a) { sheet<NpsSorryDialog>(it) == null }
    }

    @Test
    fun aHighScoreLeadsToTheRatingOnGooglePlayWhichAsksPlayForTheReview() {
        val a = Steps.start()
        send(a, open(a, "15130000103", "pia@mail.example"), "10") // a promoter's score
        waitFor(a) { sheet<NpsRateOnGooglePlayDialog>(it) != null && sheet<NpsDialogFragment>(it) == null }
        val rate = sheet<NpsRateOnGooglePlayDialog>(a)!!
        assertEquals("Nps rate google play dialog title", rate.v<TextView>(R.id.vRateOnGooglePlayTitle).text.toString())
        rate.v<View>(R.id.vRateOnGooglePlayEndButton).performClick() // the app asks Play's review service, which this device lacks: the error shows
        waitFor(a) { ShadowToast.getTextOfLatestToast() == "General error" }
        assertTrue(sheet<NpsRateOnGooglePlayDialog>(a) != null)
    }

    /** The questionnaire link, tapped in the running app of a new wallet: its NPS sheet. */
    private fun open(a: FragmentActivity, phone: String, mail: String): View {
        Steps.signUp(a, phone, mail).also { Steps.toDashboard(a) }
        Steps.openLink(a, "walletapp://nps?promo=SPRING10") // the questionnaire link, tapped: the running app gets it
        waitFor(a) { sheet<NpsDialogFragment>(it) != null }
        return sheet<NpsDialogFragment>(a)!!
    }

    /** The score keyed on the NPS sheet and sent. */
    private fun send(a: FragmentActivity, nps: View, score: String) {
        key(nps.v(R.id.vRatingKeyboard), score).single().performClick()
        tap(a, nps.v<View>(R.id.vNpsActionButton))
    }

    /** The rating keyboard's round button of the given score. */
    private fun key(v: View, score: String): List<ButtonSelectableRound> = if (v is ViewGroup) (0 until v.childCount).flatMap { key(v.getChildAt(it), score) } else listOfNotNull((v as? ButtonSelectableRound)?.takeIf { it.text == score })

    /** The shown sheet of the given kind, wherever the router put it, as its dialog's view. */
    private inline fun <reified T> sheet(a: FragmentActivity): View? =
        (a.supportFragmentManager.fragments + a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
            .filterIsInstance<T>().map { it as androidx.fragment.app.DialogFragment }.firstOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView
}
