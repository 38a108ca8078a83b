// Stand-in (stubs/): the analytics SDK's event, under the name the app's copies of that SDK's
// internals use (the served SDK, not among the build's libraries, has no class of that name); only what AttributeMapper reads.
package analytics.model

/**
 * An analytics event; attributes holds, under each operation's type, the user attributes that
 * the operation applies.
 */
open class AnalyticsEvent(
    val attributes: Map<String, Any?>,
)
