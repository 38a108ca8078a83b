package app.messages.domain

/**
 * The kind of a backend message, which decides how it looks.
 */
enum class DisplayCategory {
    SUCCESS,
    DELIVERY_TIME,
    INFO,
    ERROR,
    PROMO,
    WARNING
}
