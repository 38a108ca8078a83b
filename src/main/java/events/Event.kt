package events

import app.events.NamedItem

/**
 * A navigation command that an [app.events.MessageSource] dispatches and a
 * [app.events.Sink] (the navigator) applies.
 */
interface Event

/** Go back to [screen], or to the root when it is null. */
class InfoEvent(val screen: NamedItem?) : Event {
    override fun toString() = "InfoEvent(${screen?.name})"
}

/** Go back one step. */
class EmptyEvent : Event {
    override fun toString() = "EmptyEvent"
}

/** Open [screen] on top of the current one. */
class FinishEvent(val screen: NamedItem) : Event {
    override fun toString() = "FinishEvent(${screen.name})"
}

/** Replace the current screen with [screen]. */
class ErrorEvent(val screen: NamedItem) : Event {
    override fun toString() = "ErrorEvent(${screen.name})"
}
