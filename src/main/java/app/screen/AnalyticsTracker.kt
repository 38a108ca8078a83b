package app.screen

import io.reactivex.Completable

/**
 * Reports the text screen's view event (TextScreenAnalytics sends it).
 */
interface AnalyticsTracker {
    fun logTextScreen(): Completable
}
