/*
 * Checks with Robolectric that the chat reducer turns an idle outcome into a loading copy of the
 * shown state, and that success, empty or error each clear loading back to the shown state.
 */
package rules

import android.app.Application
import app.chat.model.ChatExecutorState
import app.chat.model.ChatOutcome
import chat.ChatReducer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The support chat: its loading state while it starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportChatRulesTest {

    @Test
    fun theChatShowsLoadingOnlyWhileItStarts() {
        val shown = ChatExecutorState(initialMessage = "Where is my card?")
        val starting = ChatReducer.reduce(ChatOutcome.Idle, shown)
        assertEquals(ChatExecutorState("Where is my card?", isLoading = true), starting)
        // Each finishing outcome, an error included, must give back exactly the state held before
        // loading began.
        listOf(ChatOutcome.Success, ChatOutcome.Empty, ChatOutcome.Error(IllegalStateException("no chat account"))).forEach {
            assertEquals(shown, ChatReducer.reduce(it, starting))
        }
    }
}
