package app.analytics2

/**
 * [EventBuilder] is a generic container for holding event payload.
 *
 * Payload entries are put here as [PayloadValue]s.
 * This builder should be only responsible for payload building.
 */
class EventBuilder {

    private val payloadMap = mutableMapOf<String, PayloadValue>()

    /**
     * A repeated key replaces its earlier value.
     */
    fun put(key: String, value: PayloadValue) {
        payloadMap[key] = value
    }

    operator fun set(key: String, value: PayloadValue) = put(key, value)

    /**
     * Returns a copy, so later put calls leave it unchanged.
     */
    val payload: Map<String, PayloadValue> get() = payloadMap.toMap()
}
