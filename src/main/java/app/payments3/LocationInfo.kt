package app.payments3

import app.error.ErrorMessage

/**
 * Данные о геолокации.
 */
data class LocationInfo(
    /** Отображение информации на экране. */
    val isVisible: Boolean = false,
    /** Заголовок окна. */
    val header: String? = null,
    /** Основной текст окна. */
    val body: String? = null,
    /** Сообщение об ошибке. */
    val error: ErrorMessage? = null,
    /** Флаг сохранения. */
    val saveInProgress: Boolean = false,
)
