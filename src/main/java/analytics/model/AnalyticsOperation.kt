package analytics.model

/**
 * An operation on user attributes, under the type that keys it in an event's attributes.
 */
enum class AnalyticsOperation(val operationType: String) {
    SET("\$set"),
}
