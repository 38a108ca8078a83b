package app.analytics2

/**
 * Defines payload value for analytics
 */
sealed class PayloadValue {
    /**
     * Nested names shadow kotlin types, so fields use qualified kotlin types.
     */
    data class Boolean(val value: kotlin.Boolean) : PayloadValue()
    data class String(val value: kotlin.String) : PayloadValue()
    data class Double(val value: kotlin.Double) : PayloadValue()
    data class Bundle(val value: Any) : PayloadValue()
    data class Long(val value: kotlin.Long) : PayloadValue()
    /**
     * Values may nest further Maps to any depth.
     */
    data class Map(val value: kotlin.collections.Map<kotlin.String, PayloadValue>) : PayloadValue()
}
