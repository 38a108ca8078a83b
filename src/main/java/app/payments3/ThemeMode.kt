package app.payments3

/**
 * Режим темы приложения.
 */
enum class ThemeMode {
    /** Неактивно. */
    INACTIVE,
    /** Активно. */
    ACTIVE,
    /** Следовать системной теме. */
    FOLLOW_SYSTEM
}
