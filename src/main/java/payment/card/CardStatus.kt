package payment.card

/**
 * Статус внешней карты.
 *
 * Подробное описание:
 * Текущее состояние карты: активна, отозвана или просрочена.
 */
enum class CardStatus {
    /**
     * getEmpty() uses ACTIVE, so the empty card reports as active.
     */
    ACTIVE,
    REVOKED,
    EXPIRED
}
