package jobs

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import apptest.AppTestRunner
import callback.ZendeskConfig
import com.zallavo.presentation.fragments.chatexecutor.ChatExecutorFragment
import com.zallavo.presentation.fragments.dashboard.DashboardFragment
import com.zallavo.wallet.R
import jobs.Steps.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import zendesk.messaging.android.internal.conversationscreen.ConversationActivity

/**
 * The support chat: the dashboard's support entry starts the chat (the backend's chat token signs the
 * wallet in to the chat SDK) and opens its conversation, where a typed message goes out as the wallet's.
 */
@RunWith(AppTestRunner::class)
class SupportChatJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun theSupportEntryOpensTheChatWhereATypedMessageGoesOutAsTheWallets() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15170000203", "sup3@mail.example")
        Steps.toDashboard(a)
        a.findViewById<View>(R.id.support)!!.performClick() // the bottom bar's support item
        Steps.waitFor(a) { Steps.top(it) is DashboardFragment && it.supportFragmentManager.fragments.none { f -> f is ChatExecutorFragment } && ZendeskConfig.instance.externalId == wallet.idHash } // signed in with the token the backend made for this wallet
        var intent: Intent? = null
        Steps.waitFor(a) { intent = intent ?: Steps.chatIntent(it); intent != null } // and its conversation opened once the sign-in's answer reaches the main thread (as DorviLixJobTest waits)
        val chat = Robolectric.buildActivity(ConversationActivity::class.java, intent!!).setup().get()
        val before = ZendeskConfig.instance.messages.size
        chat.input.setText("   ")
        chat.send.performClick() // a blank message is not sent
        assertEquals(before, ZendeskConfig.instance.messages.size)
        chat.input.setText("  Where is my card?  ")
        chat.send.performClick()
        assertEquals(wallet.idHash to "Where is my card?", ZendeskConfig.instance.messages.last())
        assertTrue(chat.window.decorView.texts().any { it.text.toString() == "Where is my card?" })
        assertEquals("", chat.input.text.toString())
    }
}
