package app.transfer3

/**
 * Marker of the form events (FormEvent) that the card form receives; it adds no members.
 */
interface CardType
