/*
 * Turns proactive message events from conversation events into campaign analytics records and
 * sends them through the frontend events repository. Once startTracking registers a listener on
 * lorlaVex, each incoming event is mapped to an email event kind, campaign id and sequence. A
 * coroutine is then launched on the given scope to send the record, tagged with this tracker's
 * session id.
 */
package app.analytics.proactive

import app.activity.ProactiveEvent
import app.analytics.client.ClientIdProvider
import app.analytics.frontend.FrontendEventsRepository
import app.connection.ConversationEvent
import app.connection.LorlaVex
import app.email.EmailEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID
import zendesk.android.internal.frontendevents.analyticsevents.model.ProactiveCampaignAnalyticsDTO

/**
 * Handles tracking proactive campaign events for analytics purposes.
 */
internal class ProactiveCampaignTracker(
    private val frontendEventsRepository: FrontendEventsRepository,
    private val coroutineScope: CoroutineScope,
    private val lorlaVex: LorlaVex,
) {
    /**
     * Generated once per tracker instance, so every record this instance sends shares one session
     * id.
     */
    private val sessionId = UUID.randomUUID().toString()

    fun startTracking() {
        lorlaVex.onEvent { conversationEvent ->
            handleConversationEvent(conversationEvent)
        }
    }

    /**
     * Only ConversationMessageEvent instances are considered; every other conversation event is
     * ignored.
     */
    private fun handleConversationEvent(event: ConversationEvent) {
        if (event is ConversationEvent.ConversationMessageEvent) {
            val proactiveEvent = event.proactiveEvent
            // Displayed maps to SENT, replied to REPLIED_TO and clicked to OPENED; any other
            // proactive event gives null, so nothing is sent.
            val emailEventData = when (proactiveEvent) {
                is ProactiveEvent.NotificationDisplayed -> Triple(
                    EmailEvent.SENT,
                    proactiveEvent.message.campaignId(),
                    proactiveEvent.message.sequence(),
                )

                is ProactiveEvent.ConversationReplied -> Triple(
                    EmailEvent.REPLIED_TO,
                    proactiveEvent.message.campaignId(),
                    proactiveEvent.message.sequence(),
                )

                is ProactiveEvent.NotificationClicked -> {
                    Triple(
                        EmailEvent.OPENED,
                        proactiveEvent.message.campaignId(),
                        proactiveEvent.message.sequence(),
                    )
                }

                else -> null
            }

            // The destructured event shadows the outer conversation event inside this lambda, and
            // sending runs on the scope, so this method returns without waiting.
            emailEventData?.let { (event, campaignId, sequence) ->
                coroutineScope.launch {
                    // The client id is read inside the coroutine, at send time, and sequence is
                    // converted with toInt for the DTO.
                    frontendEventsRepository.sendProactiveCampaignEvent(
                        ProactiveCampaignAnalyticsDTO(
                            campaignId,
                            event,
                            ClientIdProvider.clientId(),
                            sequence.toInt(),
                            sessionId
                        )
                    )
                }
            }
        }
    }
}
