package app.mvi

/**
 * Base type of the transient events that an [MviView] consumes once.
 */
interface Event {

    /**
     * Whether [ViewEventBuffer] keeps this event until a view is set, rather than dropping it.
     */
    val isTerminal: Boolean get() = true
}
