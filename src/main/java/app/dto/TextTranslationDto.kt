/*
 * Holds one text in several languages, read from JSON. Each language may be absent, and lookups
 * fall back to English.
 */
package app.dto

import json.JsonName

data class TextTranslationDto(
    @JsonName("en") val en: String?,
    @JsonName("ru") val ru: String?,
    @JsonName("ro") val ro: String?,
    @JsonName("uk") val uk: String?,
    @JsonName("es") val es: String?,
    @JsonName("it") val it: String?,
    @JsonName("fr") val fr: String?,
    @JsonName("de") val de: String?,
    @JsonName("pl") val pl: String?,
    @JsonName("pt") val pt: String?,
    @JsonName("vi") val vi: String?,
    @JsonName("cs") val cs: String?,
    @JsonName("uz") val uz: String?,
    @JsonName("pt_br") val ptBr: String?,
) {
    /**
     * Matches the language case-insensitively. An unknown code falls back to en, and so does a
     * known code whose field is null. The Brazilian variant matches only "pt-BR" with a hyphen, so
     * "pt_br" gets en. The result is null only when en is null too.
     */
    fun forLanguage(language: String): String? = when {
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
        else -> null
    } ?: en
}
