package payment.card

/**
 * Дата окончания срока действия внешней карты (месяц/год).
 *
 * Связанные сущности:
 * - [ExternalCard.expirationDate]
 */
data class ExternalCardExpirationDate(
    val month: Int,
    val year: Int
) {
    companion object {
        /**
         * One shared instance with both fields zero; being immutable, callers may reuse it.
         */
        private val EMPTY = ExternalCardExpirationDate(month = 0, year = 0)

        fun getEmpty(): ExternalCardExpirationDate = EMPTY
    }
}
