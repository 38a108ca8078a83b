/*
 * Declares one Retrofit suspend endpoint for reporting proactive message analytics events.
 */
package app.analytics.frontend

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import zendesk.android.internal.frontendevents.analyticsevents.model.ProactiveMessageAnalyticsEvent

/**
 * Frontend Events Retrofit endpoints.
 */
internal interface FrontendEventsApi {
    /**
     * The event goes in the request body and the client value in the query string; the call
     * returns nothing, so any response body is discarded.
     */
    @POST("/frontendevents/pca")
    suspend fun sendProactiveMessageEvent(
        @Query("client") client: String,
        @Body proactiveMessageAnalyticsEvent: ProactiveMessageAnalyticsEvent
    )
}
