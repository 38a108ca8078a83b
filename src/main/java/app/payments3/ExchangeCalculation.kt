package app.payments3

/**
 * Данные о котируемой цене на валютную пару.
 *
 * @property fromAmount Сумма в валюте from.
 * @property toAmount Сумма в валюте to.
 * @property fromCurrency Валюта from.
 * @property toCurrency Валюта to.
 * @property fromProviderId Идентификатор провайдера трансфера, с которым связана валюта from.
 * @property toProviderId Идентификатор провайдера трансфера, с которым связана валюта to.
 */
data class ExchangeCalculation(
    val toProviderId: String,
    val toCurrency: Currency2,
    val toAmount: String,
    val fromProviderId: String,
    val fromCurrency: Currency2,
    val fromAmount: String,
    val operation: TradeSide,
    val requestId: String,
)
