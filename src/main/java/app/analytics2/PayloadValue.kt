/*
 * Wraps the typed values an EventBuilder payload can hold. As data classes, wrappers holding equal
 * values compare equal.
 */
package app.analytics2

/**
 * Defines payload value for analytics
 */
sealed class PayloadValue {
    data class BooleanValue(val value: kotlin.Boolean) : PayloadValue()
    data class StringValue(val value: kotlin.String) : PayloadValue()
    data class DoubleValue(val value: kotlin.Double) : PayloadValue()
    data class BundleValue(val value: Any) : PayloadValue()
    data class LongValue(val value: kotlin.Long) : PayloadValue()
    /**
     * Nests a whole map, as EventReporter does for action_payload.
     */
    data class MapValue(val value: kotlin.collections.Map<kotlin.String, PayloadValue>) : PayloadValue()
}
