/*
 * Contract for a bus that carries display events as requests and replies on separate streams.
 */
package app.notifications

import io.reactivex.Observable
import messaging.DisplayEvent

interface NotificationBus {

    fun observeReplies(): Observable<DisplayEvent>

    fun observeRequests(): Observable<DisplayEvent>

    fun postRequest(notification: DisplayEvent)

    fun postReply(notification: DisplayEvent)
}
