package jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.*
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.cardactivation.CardActivationFragment
import com.zallavo.presentation.fragments.cardplasticacceptaddress.BrimeLorAddressFragment
import com.zallavo.presentation.fragments.cards.CardsFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.mailconfirm.MailConfirmFragment
import com.zallavo.presentation.fragments.passcode.register.biometry.UseBiometrySuggestionFragment
import com.zallavo.ui.widget.CaptchaView
import com.zallavo.wallet.R
import java.time.Duration
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.frames
import jobs.Steps.framesUntil
import jobs.Steps.top
import jobs.Steps.type
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** Cards: a wallet identified at sign-in, its mail confirmed from the card offer, orders a plastic card from the dashboard's cards tab; the backend keeps it in delivery, the tab lists it, and its activation shows its face (masked number, expiry, holder). */
@RunWith(AppTestRunner::class)
class CardsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aCardOrderedFromTheCardsTabIsKeptAndListed() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15130000003", "cara@mail.example"); a.finish(); idle()
        // The cards tab is for identified wallets: "forgot passcode" on the lock screen signs out; signing in asks for the identity.
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(b, R.id.vUnlockPassCodeForgot); sheet(b).v<View>(R.id.vGeneralDialogEndButton).performClick()
        waitFor(b) { it.findViewById<View>(R.id.vPhoneCheckInput) != null && !it.v<View>(R.id.vPhoneCheckProceed).v<View>(R.id.vButtonProgress).isShown }
        type(b, R.id.vPhoneCheckInput, "15130000003"); tap(b, R.id.vPhoneCheckProceed); b.v<CaptchaView>(R.id.vPhoneCheckCaptcha).onSuccess.invoke("captcha-token")
        waitFor(b) { it.findViewById<View>(R.id.vSignInPassword) != null }; type(b, R.id.vSignInPassword, "Secret#2024"); tap(b, R.id.vSignInProceed)
        code(b, R.id.vSignInConfirmInput, w.pendingCode!!)
        tap(b, R.id.vCountryOfResidenceCitizenshipSpinner); sheet(b).v<ViewGroup>(R.id.vResidenceList).getChildAt(0).performClick()
        waitFor(b) { it.findViewById<View>(R.id.vCountryOfResidenceProceed)?.isEnabled == true }; tap(b, R.id.vCountryOfResidenceProceed)
        waitFor(b) { it.findViewById<View>(R.id.vSetPersonalInfoFirstName) != null }
        mapOf(R.id.vSetPersonalInfoFirstName to "Cara", R.id.vSetPersonalInfoLastName to "Lind", R.id.vSetPersonalInfoBirth to "12.03.1990").forEach { (id, t) -> type(b, id, t) }
        tap(b, R.id.vSetPersonalProceed); waitFor(b) { it.findViewById<View>(R.id.vSetAddressCity) != null }
        mapOf(R.id.vSetAddressPostCode to "10115", R.id.vSetAddressCity to "Berlin", R.id.vSetAddressStreetName to "Hauptstrasse", R.id.vSetAddressStreetNumber to "5").forEach { (id, t) -> type(b, id, t) }
        tap(b, R.id.vSetAddressProceed); waitFor(b) { it.findViewById<View>(R.id.vRegisterPassCodeKeyboard) != null }
        assertEquals("SIMPLE_IDENT", w.identificationStatus)
        repeat(2) { Steps.passCodeKeys(b, "2580"); idle() }
        waitFor(b) { top(it).childFragmentManager.fragments.any { f -> f is UseBiometrySuggestionFragment } }
        Steps.toDashboard(b); b.v<View>(R.id.cards).performClick()
        waitFor(b) { it.findViewById<View>(R.id.vNoCardsContainer)?.isShown == true } // no cards yet, cards to order, once the backend's list is in
        Steps.tap(b, R.id.vIssueCards); ShadowChoreographer.setPaused(true); frames(2000) // the card offer's scene draws at every frame: frames are stepped there
        tap(b, R.id.vIssueNow, 1000); tap(b, R.id.vMailConfirm, 1000) // the virtual card asks for a confirmed mail first
        b.v<View>(R.id.vMailSendConfirmationInput).onCreateInputConnection(EditorInfo())!!
            .commitText(BackendServer.state.emailConfirmations.values.last { it.walletId == w.id }.code, 1)
        framesUntil(b) { top(b) is MailConfirmFragment && w.emailValidated } // the backend took the code
        repeat(2) { b.onBackPressedDispatcher.onBackPressed(); frames(1000) }
        tap(b, R.id.vIssueCards, 2000)
        pull(b.v(R.id.vSwipeToRefreshContainer)); frames(1000) // the offers again, the mail now confirmed
        b.v<ViewGroup>(R.id.vNames).getChildAt(1).performClick(); frames(500) // the plastic card
        tap(b, R.id.vIssueNow, 2000)
        framesUntil(b) { top(b) is BrimeLorAddressFragment } // its delivery address, once the backend took the order
        val card = w.cards.single()
        assertEquals(listOf("PLASTIC_CARD", "DELIVERY", "CARA LIND"), listOf(card.type, card.status, card.holder))
        repeat(2) { b.onBackPressedDispatcher.onBackPressed(); frames(1000) }
        ShadowChoreographer.setPaused(false); idle()
        assertTrue(top(b) is DashboardFragment)
        pull(tab(b)) // the list again: the card, on its way to the wallet's address
        waitFor(b) { tab(it).texts().any { t -> t.isShown && t.text.startsWith("Germany") } && !tab(it).v<View>(R.id.vNoCardsContainer).isShown }
        Steps.tap(b, R.id.vNextButton) // its activation, on receipt: the card's face, the number masked
        val shown = { b.window.decorView.texts().filter { it.isShown }.map { it.text.toString() } }
        waitFor(b) { top(it) is CardActivationFragment && shown().containsAll(listOf("${card.pan.take(4)} ${card.pan.substring(4, 6)}∙∙ ∙∙∙∙ ${card.pan.takeLast(4)}", card.expirationDate, "CARA LIND")) }
    }

    private fun tap(a: FragmentActivity, id: Int, ms: Long = 0) { framesUntil(a) { a.findViewById<View>(id)?.run { width > 0 && height > 0 } == true }; a.v<View>(id).performClick(); if (ms > 0) frames(ms) else idle() }
    private fun code(a: FragmentActivity, id: Int, code: String) { waitFor(a) { it.findViewById<View>(id) != null }; a.v<View>(id).onCreateInputConnection(EditorInfo())!!.commitText(code, 1) }
    private fun tab(a: FragmentActivity) = top(a).childFragmentManager.fragments.filterIsInstance<CardsFragment>().single().requireView()
    private fun sheet(a: FragmentActivity): View = top(a).childFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!.window!!.decorView
        .also { it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); it.layout(0, 0, 1080, 1920) }
    private fun pull(v: View) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener).onRefresh() // the pull-to-refresh gesture
}
