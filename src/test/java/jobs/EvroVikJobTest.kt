package jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apptest.AppTestRunner
import com.zallavo.presentation.fragments.cardpayment.CardPaymentFragment
import com.zallavo.presentation.fragments.cards.CardsFragment
import com.zallavo.presentation.fragments.evrovik.EvroVikFragment
import com.zallavo.wallet.R
import java.time.Duration
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.frames
import jobs.Steps.framesUntil
import jobs.Steps.top
import jobs.Steps.v
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** EvroVik, the card offer with its 3D card: opened from the cards tab of a wallet with no card, it loads the offered products and the selected one's model; ordering the virtual card issues it and opens its payment. */
@RunWith(AppTestRunner::class)
class EvroVikJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }


    @Test
    fun theVirtualCardOrderedFromTheOfferIsIssued() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15188000001", "evro@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: the cards tab is an identified wallet's
        // What the profile and mail confirmation screens do (CardsJobTest): a name, a confirmed mail.
        Steps.namedWithConfirmedMail(w, "Eva", "Ross", "1991-07-04")
        Steps.toDashboard(a); Steps.identify(a, w, "15188000001"); a.v<View>(R.id.cards).performClick()
        Steps.waitFor(a) { it.findViewById<View>(R.id.vNoCardsContainer)?.isShown == true } // no card yet, once the backend's list is in
        val tab = top(a).childFragmentManager.fragments.filterIsInstance<CardsFragment>().single().requireView()
        ShadowChoreographer.setPaused(true) // the offer's scene draws at every frame: frames are stepped
        tab.v<View>(R.id.vIssueCards).performClick()
        framesUntil(a) { top(a) is EvroVikFragment && a.v<ViewGroup>(R.id.vNames).childCount > 0 && a.v<View>(R.id.vCardCover).visibility == View.GONE } // the backend's products and the model's resources in
        val names = a.v<ViewGroup>(R.id.vNames).texts().map { it.text.toString() }
        assertEquals(listOf("Virtual card", "Plastic card"), names) // the backend's products, the first selected
        assertEquals("Virtual card in EUR", a.v<TextView>(R.id.vDescription).text.toString())
        // The virtual card's model read from the app's assets: the scene shown, its cover lifted once the model's resources came.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(R.id.vCardSurfaceContainer, R.id.vFallbackImage, R.id.vCardCover).map { a.v<View>(it).visibility })
        a.v<View>(R.id.vIssueNow).performClick()
        framesUntil(a) { w.cards.isNotEmpty() && top(a) is CardPaymentFragment && a.window.decorView.texts().any { it.isShown && it.text.toString() == "Card payment issue host title" } } // issued by the backend, its payment shown
        ShadowChoreographer.setPaused(false); idle()
        val card = w.cards.single()
        assertEquals(listOf("virtual-eur", "VIRTUAL_CARD", "ISSUED", "EVA ROSS"), listOf(card.productHashId, card.type, card.status, card.holder))
        assertTrue(top(a) is CardPaymentFragment) // the new card's issue flow: its payment, for the virtual card
    }
}
