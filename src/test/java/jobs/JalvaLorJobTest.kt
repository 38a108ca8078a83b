package jobs

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apptest.AppTestRunner
import backend.*
import com.zallavo.presentation.fragments.cardpayment.CardPaymentFragment
import com.zallavo.wallet.R
import jobs.Steps.api
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith

/** Card payment methods (JalvaLor): the cards tab's add money on an issued virtual card lists how money enters the card, as the backend gives them. */
@RunWith(AppTestRunner::class)
class JalvaLorJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun addMoneyToACardListsItsMethods() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15162000002", "jalva@mail.example")
        w.identificationStatus = "SIMPLE_IDENT" // what the identification screens would have done: the cards tab is an identified wallet's
        // What the profile, mail confirmation and card offer screens do (CardsJobTest): a name, a confirmed mail, a virtual card.
        Steps.namedWithConfirmedMail(w, "Jana", "Roth", "1992-05-03")
        api(w, BackendServer.TERMINAL_V1, "wallets/${w.id}/cards", """{"productHashId":"virtual-eur"}""")
        Steps.toDashboard(a); Steps.identify(a, w, "15162000002") // signed in again, the app loads the wallet as the backend now holds it
        val list = TransferSteps.toCardMethods(a, R.id.vAddMoney)
        assertEquals(listOf("Card payment methods header top up", "Card payment methods name node type card", "Payment method few minutes"), list.texts().map { it.text.toString() }.filter { it.isNotEmpty() })
        val refresh = top(a).requireView().v<SwipeRefreshLayout>(R.id.vSwipeToRefreshContainer)
        Steps.drag(a, refresh, 400); assertTrue(refresh.isRefreshing) // the list pulled down from its top (in the refresh layout, as laid out): the refresh starts
        list.getChildAt(1).performClick()
        waitFor(a) { top(it) is CardPaymentFragment && it.window.decorView.texts().map { t -> t.text.toString() } // the card payment form, for the method picked: from a bank card, once the backend's methods are in
            .containsAll(listOf("Card payment top up title", "Payment provider source unknown card", "Card payment agreement Card payment agreement toc, Card payment agreement ua, Card payment agreement pp")) }
    }
}
