package jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.Card
import backend.Ledger
import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
import com.zallavo.presentation.fragments.cardpin.CardChangePinCodeFragment
import com.zallavo.presentation.fragments.cardpin.CardChangePinCodeSuccessFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.presentation.fragments.miromex.MiroMexFragment
import com.zallavo.wallet.R
import java.math.BigDecimal
import jobs.Steps.idle
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Card details: a plastic card in delivery, opened from the cards tab's details action, shows the backend's card (the number masked, as a card not yet issued shows it, holder, expiry, balance; no statement until issued); its PIN changed there reaches the backend; an issued virtual card's add-to-Google-Pay action (the feature off) opens the instructions on paying with the wallet app; a partner's card's details sent from its details to the wallet's mail. */
@RunWith(AppTestRunner::class)
class CardDetailsJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aCardsDetailsShowAndItsPinIsChanged() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15165000002", "card.details@mail.example")
        w.identificationStatus = "SIMPLE_IDENT"; Ledger.credit(w, "EUR", BigDecimal("42.50")) // identified, and an outside deposit
        val card = Card(Ledger.id(), "plastic-eur", "PLASTIC_CARD", "EUR", "ANNA BERG", "4000001234567899", "12/29")
        w.cards.add(card) // what ordering a plastic card leaves (CardsJobTest): on its way, in DELIVERY
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "ANNA BERG", "4000005555551234", "12/29")) // and an issued virtual card, second in the list
        Steps.toDashboard(a); Steps.identify(a, w, "15165000002"); Steps.cardsTab(a)
        a.v<View>(R.id.vDetails).performClick(); waitFor(a) { top(it) is CardDetailsFragment }
        val list = a.v<RecyclerView>(R.id.vCardDetails)
        val shown = { list.texts().filter { it.isShown }.map { it.text.toString() } }
        // the backend's card, once loaded: its number masked, holder, expiry, the account's balance; a card in delivery has no statement yet
        waitFor(a) { shown().containsAll(listOf("4000 00∙∙ ∙∙∙∙ 7899", "ANNA BERG", "12/29", "∙∙∙", "€42.50", "Card change pin code")) }
        assertFalse(shown().contains("Card statement"))
        (0 until list.childCount).map { list.getChildAt(it) }.single { v -> v.texts().any { it.text == "Card change pin code" } }.performClick()
        waitFor(a) { top(it) is CardChangePinCodeFragment }
        assertEquals("•7899", a.v<TextView>(R.id.vCardPinChangePan).text.toString()) // the card it is for
        "1357".forEach { d -> a.v<ViewGroup>(R.id.vCardPinChangeKeyboard).texts().single { it.text == d.toString() }.performClick(); idle(100) }
        waitFor(a) { top(it) is CardChangePinCodeSuccessFragment }
        assertEquals("1357", card.pin) // the new PIN reached the backend's card
        repeat(2) { a.onBackPressedDispatcher.onBackPressed(); idle(1000) } // the details, the cards tab
        waitFor(a) { top(it) is DashboardFragment }
        a.v<RecyclerView>(R.id.vCardItems).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.filter { it.findViewById<View>(R.id.vPan) != null }[1] }.performClick(); idle(1000)
        a.v<View>(R.id.vDetails).performClick(); waitFor(a) { top(it) is CardDetailsFragment }
        Steps.item(a, R.id.vCardDetails, "Card to google pay").performClick() // the virtual card's add-to-wallet action
        waitFor(a) { top(it) is MiroMexFragment }
        assertTrue(Steps.shown(a).containsAll(listOf("How to gpay title", "How to gpay text", "How to gpay download hint", "How to gpay open hint",
            "How to gpay confirm hint", "How to gpay open market button", "How to gpay close button")))
    }

    /** A partner's (CSC) virtual card: its details' send action has the backend send the card's details to the wallet's mail. */
    @Test
    fun aPartnerCardsDetailsAreSentToTheMail() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15231000001", "card.send@mail.example")
        Steps.partnerCardDetail(a, w, "15231000001", "Send card sensitive info csc")
        waitFor(a) { ShadowToast.getTextOfLatestToast() == "Card details sent successful" }
        val sent = w.documents.single()
        assertEquals(listOf("CARD_DETAILS", w.cards.single().id, "card.send@mail.example"), listOf("type", "cardId", "email").map { sent[it].asString })
    }
}
