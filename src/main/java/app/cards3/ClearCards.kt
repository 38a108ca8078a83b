/*
 * Singleton CardsAction with no payload.
 */
package app.cards3

object ClearCards : CardsAction
