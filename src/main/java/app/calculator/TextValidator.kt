package app.calculator

/**
 * Валидатор текстового значения. Возвращает код ошибки (строковый ресурс)
 * или null при успехе.
 */
interface TextValidator {
    /**
     * `chars` holds every allowed character. `isCyrillic` selects the alphabet for the message and
     * the checks.
     */
    fun isValid(value: String, chars: CharArray, isCyrillic: Boolean = false): Int?
}
