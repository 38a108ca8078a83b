/*
 * Singleton CardsAction with no payload, matched by identity.
 */
package app.cards3

object RefreshCards : CardsAction
