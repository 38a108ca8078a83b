package payment.card

/**
 * Причина отклонения внешней карты при верификации.
 *
 * Связанные сущности:
 * - [ExternalCardVerificationResult] — результат верификации
 */
enum class CardRejectReason {
    /**
     * A verification result carries at most one of these, or null.
     */
    FORBIDDEN_COUNTRY,
    FORBIDDEN_BANK,
    INVALID_CARD_NUMBER,
    INVALID_COUNTRY,
    PAYMENT_SYSTEM_FORBIDDEN
}
