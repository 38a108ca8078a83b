package rules

import android.app.Application
import app.chat.model.ChatExecutorState
import app.chat.model.ChatOutcome
import app.conversationslist2.LogTimestampFormatter
import chat.ChatReducer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.util.Locale

/** The support chat: its loading state while it starts, and the time a conversation's last message shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SupportChatRulesTest {

    @Test
    fun theChatShowsLoadingOnlyWhileItStarts() {
        val shown = ChatExecutorState(initialMessage = "Where is my card?")
        val starting = ChatReducer.reduce(ChatOutcome.Idle, shown)
        assertEquals(ChatExecutorState("Where is my card?", isLoading = true), starting)
        listOf(ChatOutcome.Success, ChatOutcome.Empty, ChatOutcome.Error(IllegalStateException("no chat account"))).forEach {
            assertEquals(shown, ChatReducer.reduce(it, starting))
        }
    }

    @Test
    fun aMessagesTimeIsJustNowForAMinuteThenItsClockTimeThenItsDayFromTheNextDayAndItsFullDateFromTheNextYear() {
        val app = RuntimeEnvironment.getApplication()
        val formatter = LogTimestampFormatter(app, Locale.US, is24HourFormat = true)
        val sent = LocalDateTime.of(2026, 3, 14, 21, 5, 30)
        fun at(now: LocalDateTime) = formatter.formatRelative(sent, now)
        assertEquals("Just now", at(sent.plusSeconds(59)))
        assertEquals("21:05", at(sent.plusMinutes(1)))
        assertEquals("9:05 PM", LogTimestampFormatter(app, Locale.US, is24HourFormat = false).formatRelative(sent, sent.plusHours(2)))
        assertEquals("Mar 14", at(LocalDateTime.of(2026, 3, 15, 0, 1))) // past midnight, though not a day later
        assertEquals("Mar 14", at(LocalDateTime.of(2026, 4, 1, 0, 1))) // the next month
        assertEquals("Mar 14, 2026", at(LocalDateTime.of(2027, 1, 1, 0, 0)))
        val lastOfTheYear = LocalDateTime.of(2026, 12, 31, 23, 59)
        assertEquals("Dec 31, 2026", formatter.formatRelative(lastOfTheYear, lastOfTheYear.plusMinutes(2)))
    }
}
