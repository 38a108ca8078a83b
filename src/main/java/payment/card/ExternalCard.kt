package payment.card

/**
 * Внешняя карта.
 *
 * Подробное описание:
 * Включает номер карты (PAN), имя держателя, платёжную систему, статус,
 * владельца, срок действия и страну.
 *
 * Связанные сущности:
 * - [ExternalCardPaymentInitResponse] — ответ со списком внешних карт
 * - [PaymentSystem] — платёжная система
 * - [CardStatus] — статус карты
 */
data class ExternalCard(
    val id: String,
    val pan: String,
    val cardHolder: String,
    val firstName: String?,
    val lastName: String?,
    val middleName: String?,
    val paymentSystem: PaymentSystem,
    val status: CardStatus,
    val owner: CardOwner = CardOwner.SENDER,
    val expirationDate: ExternalCardExpirationDate? = null,
    val country: Int? = null
) {
    companion object {
        /**
         * Created once; owner is SENDER and expirationDate and country are null through the
         * constructor defaults.
         */
        private val EMPTY = ExternalCard(
            id = "",
            pan = "",
            cardHolder = "",
            firstName = null,
            lastName = null,
            middleName = null,
            paymentSystem = PaymentSystem.UNKNOWN,
            status = CardStatus.ACTIVE
        )

        /**
         * Returns the same instance on every call, so identity comparison with it holds.
         */
        fun getEmpty(): ExternalCard = EMPTY
    }
}
