// Stand-in (stubs/): the analytics SDK's event-properties base class, not served by the registry.
package events

/**
 * The base of an event's properties; open so that other classes extend it.
 */
open class EventProperties
