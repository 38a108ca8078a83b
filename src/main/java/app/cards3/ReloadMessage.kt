/*
 * Singleton CardsMessage with no payload.
 */
package app.cards3

object ReloadMessage : CardsMessage
