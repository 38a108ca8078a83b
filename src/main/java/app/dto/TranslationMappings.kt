/*
 * Converts translation DTOs into TextTranslation values with no missing languages. It also reads
 * one language back out with an English fallback.
 */
package app.dto

import app.payments3.TextTranslation

/**
 * Each missing language takes the English text, and if that is also missing it takes "". For
 * example, ro = null and en = "Hi" gives ro = "Hi", while en = null leaves every missing field as
 * "".
 */
fun TextTranslationDto.asLocalizedText() = TextTranslation(
    en = en ?: "",
    ru = ru ?: en ?: "",
    ro = ro ?: en ?: "",
    uk = uk ?: en ?: "",
    es = es ?: en ?: "",
    it = it ?: en ?: "",
    fr = fr ?: en ?: "",
    de = de ?: en ?: "",
    pl = pl ?: en ?: "",
    pt = pt ?: en ?: "",
    vi = vi ?: en ?: "",
    cs = cs ?: en ?: "",
    uz = uz ?: en ?: "",
    ptBr = ptBr ?: en ?: "",
)
/**
 * The language is matched case-insensitively, and only the hyphenated "pt-BR" selects ptBr. Any
 * unrecognised code yields en.
 */
fun TextTranslation.get(language: String): String {
    val text = when {
        "en".equals(language, ignoreCase = true) -> en
        "ru".equals(language, ignoreCase = true) -> ru
        "ro".equals(language, ignoreCase = true) -> ro
        "uk".equals(language, ignoreCase = true) -> uk
        "es".equals(language, ignoreCase = true) -> es
        "it".equals(language, ignoreCase = true) -> it
        "fr".equals(language, ignoreCase = true) -> fr
        "de".equals(language, ignoreCase = true) -> de
        "pl".equals(language, ignoreCase = true) -> pl
        "pt".equals(language, ignoreCase = true) -> pt
        "vi".equals(language, ignoreCase = true) -> vi
        "cs".equals(language, ignoreCase = true) -> cs
        "uz".equals(language, ignoreCase = true) -> uz
        "pt-BR".equals(language, ignoreCase = true) -> ptBr
        else -> en
    }
    // Empty or whitespace-only text for the chosen language is replaced by en. en itself is
    // returned even if it is blank.
    return if (text.isNullOrBlank()) en else text
}
