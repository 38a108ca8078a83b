package payment.card

import app.model2.PaymentAccount
import payments2.PaymentMethodV2
import suggestions.SuggestedValues

/**
 * Ответ при инициализации платежа с внешней картой.
 *
 * Подробное описание:
 * Содержит счета, внешние карты, платёжные методы и предложенные значения.
 *
 * Связанные сущности:
 * - [ExternalCard] — внешние карты
 * - [PaymentAccount.WalletAccount] — счета
 * - [PaymentMethodV2] — платёжные методы
 */
data class ExternalCardPaymentInitResponse(
    val accounts: List<PaymentAccount.WalletAccount>,
    val externalCards: List<ExternalCard>,
    val paymentMethods: List<PaymentMethodV2>,
    val suggestedValues: List<SuggestedValues>
)
