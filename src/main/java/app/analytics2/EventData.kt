package app.analytics2

/**
 * A class encapsulating all relevant data packaged into a user event for
 * analytics events.
 */
data class EventData(
    val action: Action2, // e.g. view, <name>_push
    val category: EventName, // e.g. zallavo_send
    val label: String, // any label
    val value: Int = 0, // sent as custom_value
    val actionPayload: Map<String, PayloadValue> = emptyMap(), // set of payload, sent under action_payload
    val actionPayloadV2: Map<String, PayloadValue> = emptyMap(), // set of payload, merged into the event's top level
    val userId: String = "",
    val versionId: String = "",
    val visitorId: String = "",
    val entryUrl: String = "",
    val merchantId: String = "",
    val sessionEntryUrl: String = ""
)
