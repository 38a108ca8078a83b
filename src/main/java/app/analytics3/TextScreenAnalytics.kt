package app.analytics3

import app.analytics2.Action2
import app.analytics2.EventData
import app.analytics2.EventName
import app.analytics2.EventReporter
import app.screen.AnalyticsTracker
import io.reactivex.Completable

/**
 * A single view event for TextScreen, sent under the same ZALLAVO_SEND name as the other screens.
 */
class TextScreenAnalytics(private val analytics: EventReporter) : AnalyticsTracker {
    override fun logTextScreen(): Completable = analytics.send(
        EventData(Action2.ViewAction, EventName.ZALLAVO_SEND, "TextScreen")
    )
}
