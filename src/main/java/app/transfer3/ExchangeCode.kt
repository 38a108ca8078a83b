package app.transfer3

/**
 * Marker of the card-form events (CardFormEvent); it adds no members.
 */
interface ExchangeCode
