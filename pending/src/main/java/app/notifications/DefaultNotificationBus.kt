package app.notifications

import io.reactivex.Observable
import lm.b_2
import lm.d_2
import messaging.DisplayEvent

class DefaultNotificationBus : NotificationBus {

    /**
     * Requests and replies are held separately, so a posted request reaches only observeRequests
     * subscribers.
     */
    private val requests: d_2<DisplayEvent> =
        b_2.r1<DisplayEvent>().p1()
    private val replies: d_2<DisplayEvent> =
        b_2.r1<DisplayEvent>().p1()

    override fun observeReplies(): Observable<DisplayEvent> = replies.j0().E()

    override fun observeRequests(): Observable<DisplayEvent> = requests.j0().E()

    /**
     * Posting only hands the event to the request stream and does not wait for any subscriber.
     */
    override fun postRequest(notification: DisplayEvent) {
        requests.accept(notification)
    }

    override fun postReply(notification: DisplayEvent) {
        replies.accept(notification)
    }
}
