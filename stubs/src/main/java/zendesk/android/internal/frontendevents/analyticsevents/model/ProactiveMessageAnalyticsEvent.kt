// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. Only what the
// app's copy of its frontend-events API (FrontendEventsApi) names: the type of the event it posts.
package zendesk.android.internal.frontendevents.analyticsevents.model

/** A proactive message's analytics event. */
class ProactiveMessageAnalyticsEvent
