/*
 * A singleton CardsMessage that carries no data.
 */
package app.cards3

object Initialize : CardsMessage
