package app.calculator

import com.zallavo.wallet.R

class NameValidator : TextValidator {

    /**
     * Возвращает null если имя валидно (по символам и эвристике), иначе код ошибки
     * (error_use_cyrillic_characters/error_use_latin_characters/error_enter_real_data).
     */
    override fun isValid(value: String, chars: CharArray, isCyrillic: Boolean): Int? {
        // Any character outside `chars` fails at once, before the heuristic runs.
        for (char in value) {
            if (!chars.contains(char))
                return if (isCyrillic) R.string.error_use_cyrillic_characters else R.string.error_use_latin_characters
        }
        return if (!isPlausibleName(value, isCyrillic)) R.string.error_enter_real_data else null
    }

    private fun isPlausibleName(input: String, isCyrillic: Boolean): Boolean {
        // Empty input counts as plausible, so an empty value returns null.
        if (input.length < 1) return true
        // одиночные буквы, стоящие отдельными словами
        val singleLetters = Regex(if (isCyrillic) "(\\b[а-яА-ЯёЁ]\\b){1,2}" else "(\\b[A-Za-z]\\b){1,2}")
            .findAll(input)
            .count { result -> result.value.length == 1 }
        // один и тот же символ четыре раза подряд
        val repeats = Regex("(.)\\1{3}").findAll(input).count()
        val word = if (isCyrillic) "\\b[а-яА-ЯёЁ]{2,}\\b" else "\\b[A-Za-z]{2,}\\b"
        // Rejected when there are more than five standalone single letters, any character appears
        // four times in a row, the input exceeds 50 characters, or there is no word of two or more
        // letters. For example, "Aaaa" fails on the repeat.
        return !(singleLetters > 5 || repeats != 0 || input.length > 50 || !Regex(word).containsMatchIn(input))
    }

    companion object
}
