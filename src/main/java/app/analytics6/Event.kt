/*
 * Holds one analytics event: its type plus optional maps of event, user, group and group
 * properties.
 */
package app.analytics6

data class Event internal constructor(
    private val eventType: String,
    private val eventProperties: Map<String, Any>?,
    private val userProperties: Map<String, Any>?,
    private val groups: Map<String, Any>?,
    private var groupProperties: Map<String, Any>?
)
