package app.payments3

/**
 * Канал продукта в составе его [issuer][CardIssuer] и принадлежности к [CardType].
 */
enum class ProductChannel {
    /** Виртуальный банк ЦСК. */
    VIRTUAL_CSC,

    /** Виртуальный банк Host. */
    VIRTUAL_HOST,

    /** Пластиковый банк Host. */
    PLASTIC_HOST
}
