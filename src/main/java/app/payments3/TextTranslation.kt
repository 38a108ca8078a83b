/*
 * Holds one required string per language field, so each constructor call must supply all fourteen.
 */
package app.payments3

data class TextTranslation(
    val en: String,
    val ru: String,
    val ro: String,
    val uk: String,
    val es: String,
    val it: String,
    val fr: String,
    val de: String,
    val pl: String,
    val pt: String,
    val vi: String,
    val cs: String,
    val uz: String,
    val ptBr: String,
)
