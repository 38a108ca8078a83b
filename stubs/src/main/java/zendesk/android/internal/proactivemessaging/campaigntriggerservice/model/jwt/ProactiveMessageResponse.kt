// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. Only what the
// app's copy of its proactive-message parser (ProactiveMessageParser) names: the type it reads.
package zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt

/** The payload of a proactive message's token. */
class ProactiveMessageResponse
