/*
 * Fetches notifications from NotificationsApi and turns them into display events. A General action
 * asks for a single display group, named by its category in lowercase. A Transfer action asks for
 * the messages tied to a from-country and to-country pair. Both requests send the fixed platform
 * "android" and use the action's language as the locale. Each response body is then mapped item by
 * item, keeping the server's order.
 */
package app.notifications

import app.messages.MessageDto2
import app.messages.RestrictedMessageDto
import app.messages.toMessage
import app.messages.toRestrictedMessage
import app.network2.NotificationsApi
import app.network2.RestApiResponse
import io.reactivex.Single
import messaging.ConversationAction
import messaging.DisplayEvent

class NotificationSourceImpl internal constructor(private val api: NotificationsApi) : NotificationSource {

    override fun fetchNotifications(request: ConversationAction): Single<List<DisplayEvent>> =
        when (request) {
            is ConversationAction.General ->
                api.getNotifications(
                    displayGroup = request.category.name.lowercase(),
                    platform = "android",
                    locale = request.language
                ).map(::mapFirstItems)

            is ConversationAction.Transfer ->
                api.getTransferNotifications(
                    platform = "android",
                    fromCountry = request.fromCountry,
                    toCountry = request.toCountry,
                    locale = request.language,
                ).map(::mapSecondItems)
        }

    /**
     * Only the response body is read; other fields of the response are not used.
     */
    private fun mapFirstItems(response: RestApiResponse<List<MessageDto2>>): List<DisplayEvent> =
        response.body.map(MessageDto2::toMessage)

    private fun mapSecondItems(response: RestApiResponse<List<RestrictedMessageDto>>): List<DisplayEvent> =
        response.body.map(RestrictedMessageDto::toRestrictedMessage)

    private companion object
}
