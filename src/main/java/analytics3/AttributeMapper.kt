/*
 * Merges the SET attribute maps of analytics events into one insertion-ordered map, dropping null
 * values.
 */
package analytics3

import analytics.model.AnalyticsEvent
import analytics.model.AnalyticsOperation

internal object AttributeMapper {

    fun removeNullValues(map: Map<String, Any?>) = map
            .filterValues { it != null }
            .toMap()

    fun buildSetAttributes(events: List<AnalyticsEvent>): Map<String, Any?> = LinkedHashMap<String, Any?>().also { result ->
        events.forEach { event ->
            val setAttributes = removeNullValues(event.attributes[AnalyticsOperation.SET.operationType] as MutableMap<String, Any?>)
            // Later events win on shared keys, so a=1 followed by a=2 yields a=2.
            result.putAll(setAttributes)
        }
    }
}
