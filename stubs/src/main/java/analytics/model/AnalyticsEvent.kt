// Stand-in (stubs/): the analytics SDK's event, not served by the registry; only what AttributeMapper reads.
package analytics.model

/**
 * An analytics event; attributes holds, under each operation's type, the user attributes that
 * the operation applies.
 */
open class AnalyticsEvent(
    val attributes: Map<String, Any?>,
)
