/*
 * Logs tab bar taps by mapping each ScreenHooks callback to one fixed Tabbar_ event on the
 * EventTracker.
 */
package app.analytics3

import app.analytics2.EventTracker
import app.screen.Currency2 as InboxAmplitudeAnalytics
import app.screen.ScreenHooks

class TabbarAnalytics(private val analytics: EventTracker, private val inboxAmplitudeAnalytics: InboxAmplitudeAnalytics): ScreenHooks {

    override fun onOpenScreen() = analytics.track("Tabbar_Cards") { }

    override fun onCloseScreen() = analytics.track("Tabbar_Home") { }

    /**
     * Tracks Tabbar_Inbox first and then calls onInboxOpened on inboxAmplitudeAnalytics, making
     * this the only callback with a second receiver.
     */
    override fun onTapBack() {
        analytics.track("Tabbar_Inbox")
        {

        }
        inboxAmplitudeAnalytics.onInboxOpened()
    }

    override fun onTapNext() = analytics.track("Tabbar_Transfers") { }

    override fun onTapSkip() = analytics.track("Tabbar_Support") { }

}
