package app.payments3

/**
 * A transfer direction.
 */
enum class TransferDirection {
    /** Ввод. */
    IN,
    /** Вывод. */
    OUT,
    /** Внутренний трансфер. */
    INNER,
    /** Внутренний перевод с учетом правил лимитов. */
    TRANSIT,
}
