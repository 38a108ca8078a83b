package app.payments3

/**
 * Типы счетов.
 */
enum class AccountType {
    /**
     * Неопределённый тип. Либо — нет такого типа.
     */
    NONE,
    /** Сберегательный счёт. */
    SAVING,
    /** Обычный счёт нерезидента. */
    NON_RESIDENT_ORDINAL,
    /** Внешний счёт нерезидента. */
    NON_RESIDENT_EXTERNAL,
    /** Прочие типы счетов. */
    OTHER;
}
