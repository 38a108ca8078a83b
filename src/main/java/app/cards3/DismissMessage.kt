package app.cards3

/**
 * Singleton CardsMessage with no payload, matched by identity.
 */
object DismissMessage : CardsMessage
