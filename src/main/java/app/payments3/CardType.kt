package app.payments3

/**
 * Виды карт в разрезе продуктов.
 */
enum class CardType {
    /** Виртуальная. */
    VIRTUAL_CARD,

    /** Пластиковая. */
    PLASTIC_CARD;
}
