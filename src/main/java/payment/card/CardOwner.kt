package payment.card

/**
 * Владелец карты в контексте платежа: отправитель или получатель.
 *
 * Связанные сущности:
 * - [ExternalCard] — карта с принадлежностью
 */
enum class CardOwner {
    /**
     * ExternalCard.owner defaults to SENDER when not given.
     */
    SENDER,
    RECIPIENT
}
