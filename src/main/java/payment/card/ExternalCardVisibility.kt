package payment.card

/**
 * Видимость токенов карты отправителя и карты получателя.
 *
 * Подробное описание:
 * - [fromCardTokenVisible] — видимость токена карты отправителя
 * - [toCardTokenVisible] — видимость токена карты получателя
 */
data class ExternalCardVisibility(
    val fromCardTokenVisible: Boolean = true,
    val toCardTokenVisible: Boolean = true
)
