// Stand-in (stubs/): the support-chat SDK's frontend-events repository is not served by the
// registry. Only what the app's copy of its messaging repository names: the type.
package app.analytics.frontend

/** Sends the chat's frontend analytics events. */
class FrontendEventsRepository
