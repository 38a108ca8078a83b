/*
 * Enumerates the eight states a card can be in, including UNKNOWN.
 */
package app.payments3

enum class CardStatus {
    INITIALIZED,
    ISSUED,
    EXPIRED,
    CLOSED,
    BLOCKED,
    FROZEN,
    DELIVERY,
    UNKNOWN
}
