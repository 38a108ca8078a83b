// Stand-in (stubs/): the analytics SDK's event-properties base class, under the name the app's
// copies of that SDK's internals use (the served SDK, not among the build's libraries, has no class of that name).
package events

/**
 * The base of an event's properties; open so that other classes extend it.
 */
open class EventProperties
