package jobs

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di7.AppComponent
import app.navigation.screens.AccountSelectorScreen
import apptest.AppTestRunner
import backend.BackendServer
import callback.ComponentHolder
import callback.ZendeskConfig
import com.zallavo.presentation.fragments.accountselector.AccountSelectorFragment
import com.zallavo.presentation.fragments.belnevel.BelneVelFragment
import com.zallavo.presentation.fragments.chatexecutor.ChatExecutorFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import jobs.Steps.top
import jobs.Steps.v
import jobs.Steps.waitFor
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/**
 * BelneVel, the cards-unavailable screen: the account selector in cards mode, its cards service down, shows the
 * unavailable-cards row; its link opens BelneVel with its texts, whose support button starts the support chat
 * and whose bar's back returns to the selector.
 */
@RunWith(AppTestRunner::class)
class BelneVelJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    private var cards: String? = null
    @After fun serviceBack() { synchronized(BackendServer.state) { BackendServer.state.outages.remove(cards) } } // also when the test fails midway

    private fun list(a: FragmentActivity) = top(a).requireView().v<RecyclerView>(R.id.vAccountSelectorItems)
        .apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 4000) }
    private fun unavailableRow(a: FragmentActivity) = list(a).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.vLink) != null } }
    private fun chatIntent(a: FragmentActivity): Intent? =
        generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == ComponentHolder.ACTION_SHOW_CHAT }

    @Test
    fun theCardsOutageRowOpensTheCardsUnavailableScreen() {
        val a = Steps.start()
        val w = Steps.signUp(a, "15202000001", "belnevel1@mail.example")
        Steps.toDashboard(a)
        cards = BackendServer.TERMINAL_V1 + "wallets/${w.id}/cards" // the wallet's cards list, down as in an outage
        synchronized(BackendServer.state) { BackendServer.state.outages.add(cards!!) }
        // The selector in cards mode, as AccountsNavigator opens it on GoToSelectAccount(showOnlyCards = true): no screen of the build sends that
        GlobalContext.get().get<AppComponent>().navigate(AccountSelectorScreen(showOnlyCards = true))
        waitFor(a) { top(it) is AccountSelectorFragment && unavailableRow(it) != null }
        assertEquals(listOf("Account selector unavailable cards message", "Account selector unavailable cards link"),
            listOf(R.id.vMessage, R.id.vLink).map { unavailableRow(a)!!.v<TextView>(it).text.toString() })

        unavailableRow(a)!!.v<View>(R.id.vLink).performClick()
        waitFor(a) { top(it) is BelneVelFragment }
        val screen = top(a).requireView()
        assertEquals(listOf("Cards unavailable bar title", "Cards unavailable title", "Cards unavailable description", "General error contact support"),
            listOf(screen.v<View>(R.id.vNavBar).texts().single { it.text.isNotEmpty() }, screen.v<TextView>(R.id.vErrorTitle),
                screen.v<TextView>(R.id.vErrorDescription), screen.v<Button>(R.id.vGoToSupport)).map { it.text.toString() })

        screen.v<View>(R.id.vGoToSupport).performClick() // support: the chat starts for this wallet and opens its conversation
        waitFor(a) { top(it) is BelneVelFragment && it.supportFragmentManager.fragments.none { f -> f is ChatExecutorFragment } && ZendeskConfig.instance.externalId == w.idHash }
        assertNotNull(chatIntent(a))

        assertTrue(screen.v<View>(R.id.vNavBar).v<View>(R.id.vBack).width > 0) // its icon gives the back its size
        screen.v<View>(R.id.vNavBar).v<View>(R.id.vBack).performClick() // the bar's back: the selector again
        waitFor(a) { top(it) is AccountSelectorFragment && unavailableRow(it) != null }
    }
}
