/*
 * Room table finance_category keyed by id, where each TextTranslationEmbedded is flattened into
 * columns prefixed names_ or descriptions_.
 */
package app.model3

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "finance_category")
data class FinanceCategoryEntity(
    @PrimaryKey
    val id: String,
    val code: String,
    @Embedded(prefix = "names_")
    val names: TextTranslationEmbedded,
    @Embedded(prefix = "descriptions_")
    val descriptions: TextTranslationEmbedded
)
