package app.payments3

/** Режим обновления списка операций. */
enum class RefreshMode {
    /** Обновление не требуется. */
    NONE,

    /** Полное обновление. */
    FULL,

    /** Частичное обновление. */
    REFRESH;
}
