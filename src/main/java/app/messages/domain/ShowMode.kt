package app.messages.domain

/**
 * How often a backend message may be shown: once, each time it is sent, or always.
 */
enum class ShowMode {
    ONCE,
    REPEATABLE,
    PERMANENT
}
