/*
 * Stores a provider keyed by id, with an indexed, nullable code and name translations in
 * name_-prefixed columns.
 */
package app.model3

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.payments3.PaymentSystem

@Entity(tableName = "provider_info")
data class ProviderInfoEntity(
  @PrimaryKey val id: String,
  @ColumnInfo(index = true) val code: PaymentSystem?,
  @Embedded(prefix = "name_") val name: TextTranslationEmbedded
)
