/*
 * In-memory event bus with separate request and reply channels, so posting on one never reaches
 * observers of the other.
 */
package app.notifications

import io.reactivex.Observable
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import messaging.DisplayEvent

class DefaultNotificationBus : NotificationBus {

    /**
     * BehaviorRelay replays the latest event to each new subscriber; toSerialized lets posts from
     * several threads be delivered one at a time.
     */
    private val requests: Relay<DisplayEvent> =
        BehaviorRelay.create<DisplayEvent>().toSerialized()
    private val replies: Relay<DisplayEvent> =
        BehaviorRelay.create<DisplayEvent>().toSerialized()

    override fun observeReplies(): Observable<DisplayEvent> = replies.hide().distinctUntilChanged()

    override fun observeRequests(): Observable<DisplayEvent> = requests.hide().distinctUntilChanged()

    override fun postRequest(notification: DisplayEvent) {
        requests.accept(notification)
    }

    override fun postReply(notification: DisplayEvent) {
        replies.accept(notification)
    }
}
