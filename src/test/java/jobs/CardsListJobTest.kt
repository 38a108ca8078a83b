package jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apptest.AppTestRunner
import backend.Card
import backend.Ledger
import com.zallavo.presentation.fragments.carddetails.CardDetailsFragment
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

/** The cards tab's list: a wallet with two cards sees both in the list; tapping the second selects it, and the details action opens that card. */
@RunWith(AppTestRunner::class)
class CardsListJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun aCardTappedInTheListIsTheOneItsDetailsOpen() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15171000002", "card.list@mail.example")
        Ledger.credit(w, "EUR", BigDecimal("5.00"))
        w.cards.add(Card(Ledger.id(), "virtual-eur", "VIRTUAL_CARD", "EUR", "MIRA FELD", "4000001234567899", "10/29")) // issued at once
        w.cards.add(Card(Ledger.id(), "plastic-eur", "PLASTIC_CARD", "EUR", "MIRA FELD", "4000005555555557", "03/30")) // in delivery
        Steps.toDashboard(a); Steps.identify(a, w, "15171000002") // only an identified wallet has the cards tab
        Steps.cardsTab(a)
        val list = a.v<RecyclerView>(R.id.vCardItems)
        val cards = { (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.vPan) != null } }
        waitFor(a) { cards().size == 2 } // both cards laid out in the list
        assertFalse(Steps.shown(a.window.decorView).contains("Accounts history retry")) // their history loaded: no retry offered
        cards()[1].performClick(); idle(1000)
        a.v<View>(R.id.vDetails).performClick(); waitFor(a) { top(it) is CardDetailsFragment }
        val shown = { a.v<RecyclerView>(R.id.vCardDetails).texts().filter { it.isShown }.map { it.text.toString() } }
        waitFor(a) { shown().containsAll(listOf("4000 00∙∙ ∙∙∙∙ 5557", "MIRA FELD", "03/30")) } // the card tapped, not the first one, once the backend's card is in
        assertFalse(shown().contains("Card to google pay")) // the virtual card's action
    }
}
