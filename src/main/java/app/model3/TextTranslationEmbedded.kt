/*
 * Holds one text in several languages as nullable columns that Room flattens into the table of
 * whichever entity embeds it, one column per language code.
 */
package app.model3

import androidx.room.ColumnInfo

data class TextTranslationEmbedded(
    @ColumnInfo(name = "en") val en: String?,
    @ColumnInfo(name = "ru") val ru: String?,
    @ColumnInfo(name = "ro") val ro: String?,
    @ColumnInfo(name = "uk") val uk: String?,
    @ColumnInfo(name = "es") val es: String?,
    @ColumnInfo(name = "it") val it: String?,
    @ColumnInfo(name = "fr") val fr: String?,
    @ColumnInfo(name = "de") val de: String?,
    @ColumnInfo(name = "pl") val pl: String?,
    @ColumnInfo(name = "pt") val pt: String?,
    @ColumnInfo(name = "vi") val vi: String?,
    @ColumnInfo(name = "cs") val cs: String?,
    @ColumnInfo(name = "uz") val uz: String?,
    @ColumnInfo(name = "pt_br") val ptBr: String?,
)
