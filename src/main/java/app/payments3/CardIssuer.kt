package app.payments3

/**
 * Эмитент карты
 */
enum class CardIssuer {
    /**
     * Card.getCardType branches on these values, so a new issuer needs a branch there.
     */
    HOST, CSC
}
