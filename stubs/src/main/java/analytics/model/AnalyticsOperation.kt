// Stand-in (stubs/): the analytics SDK's user-attribute operations, not served by the registry; only SET.
package analytics.model

/**
 * An operation on user attributes, under the type that keys it in an event's attributes.
 */
enum class AnalyticsOperation(val operationType: String) {
    SET("\$set"),
}
