package payment.card

/**
 * Результат верификации внешней карты.
 *
 * Подробное описание:
 * Содержит признак успеха, причину отклонения и страну эмитента по BIN.
 *
 * Связанные сущности:
 * - [CardRejectReason] — причины отклонения
 */
data class ExternalCardVerificationResult(
    val success: Boolean,
    val rejectReason: CardRejectReason?,
    val binCountry: Int? = null
)
