// Stand-in (stubs/): the analytics SDK's user-attribute operations, under the name the app's copies
// of that SDK's internals use (the served SDK, not among the build's libraries, has no class of that name); only SET.
package analytics.model

/**
 * An operation on user attributes, under the type that keys it in an event's attributes.
 */
enum class AnalyticsOperation(val operationType: String) {
    SET("\$set"),
}
