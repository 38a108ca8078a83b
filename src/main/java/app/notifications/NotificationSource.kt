/*
 * Loads the display events for a conversation action as one asynchronous result.
 */
package app.notifications

import io.reactivex.Single
import messaging.ConversationAction
import messaging.DisplayEvent

interface NotificationSource {

    fun fetchNotifications(request: ConversationAction): Single<List<DisplayEvent>>
}
