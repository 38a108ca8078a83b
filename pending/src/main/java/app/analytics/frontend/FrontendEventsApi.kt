package app.analytics.frontend

import a01.a_2
import a01.o_2
import a01.t_2
import zendesk.android.internal.frontendevents.analyticsevents.model.ProactiveMessageAnalyticsEvent

/**
 * Frontend Events Retrofit endpoints.
 */
internal interface FrontendEventsApi {
    /**
     * The client goes as a separate parameter from the event body. Nothing is returned, so callers
     * see only whether the call completes.
     */
    @o_2("/frontendevents/pca")
    suspend fun sendProactiveMessageEvent(
        @t_2("client") client: String,
        @a_2 proactiveMessageAnalyticsEvent: ProactiveMessageAnalyticsEvent
    )
}
