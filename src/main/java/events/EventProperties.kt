package events

/**
 * The base of an event's properties; open so that other classes extend it.
 */
open class EventProperties
