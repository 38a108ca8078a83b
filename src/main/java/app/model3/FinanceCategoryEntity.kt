package app.model3

/**
 * names and descriptions each hold a TextTranslationEmbedded rather than a plain string.
 */
data class FinanceCategoryEntity(
    val id: String,
    val code: String,
    val names: TextTranslationEmbedded,
    val descriptions: TextTranslationEmbedded
)
