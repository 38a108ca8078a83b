package events

import app.events.NamedItem

/**
 * A navigation command that an [app.events.MessageSource] dispatches and a
 * [app.events.Sink] (the navigator) applies.
 */
interface Command

/** Go back to [screen], or to the root when it is null. */
class BackTo(val screen: NamedItem?) : Command {
    override fun toString() = "BackTo(${screen?.name})"
}

/** Go back one step. */
class Back : Command {
    override fun toString() = "Back"
}

/** Open [screen] on top of the current one. */
class Forward(val screen: NamedItem) : Command {
    override fun toString() = "Forward(${screen.name})"
}

/** Replace the current screen with [screen]. */
class Replace(val screen: NamedItem) : Command {
    override fun toString() = "Replace(${screen.name})"
}
