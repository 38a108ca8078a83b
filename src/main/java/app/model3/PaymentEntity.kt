/*
 * Maps one payment to a row of the payment table, flattening its state, from, to and fee sums,
 * both provider ends and an optional chain into columns through prefixed @Embedded objects. Nested
 * prefixes join, so the sender's provider id lands in from_provider_info, the column
 * PaymentWithRelations joins on.
 */
package app.model3

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import app.payments3.TransactionType
import app.payments3.TransferDirection

/**
 * Deleting a finance category cascades to every payment that references it through
 * finance_category_id.
 */
@Entity(
  tableName = "payment",
  foreignKeys = [
    ForeignKey(
      entity = FinanceCategoryEntity::class,
      parentColumns = ["id"],
      childColumns = ["finance_category_id"],
      onDelete = ForeignKey.CASCADE
    )
  ]
)
/**
 * Room reads the nullable chain back as null when all its columns are null.
 */
data class PaymentEntity(
  @PrimaryKey val id: String,
  val transactionNumber: String,
  val datetime: Long, // храним как timestamp
  val type: TransactionType,
  @Embedded(prefix = "state_") val state: StateEmbedded,
  val direction: TransferDirection?,
  @Embedded(prefix = "from_sum_") val fromSum: ValueEmbedded,
  @Embedded(prefix = "to_sum_") val toSum: ValueEmbedded,
  @Embedded(prefix = "fee_sum_") val feeSum: ValueEmbedded,
  @Embedded(prefix = "from_") val from: ProviderEmbedded,
  @Embedded(prefix = "to_") val to: ProviderEmbedded,
  @Embedded(prefix = "chain_") val chain: ChainEmbedded?,
  val comment: String?,
  @ColumnInfo(name = "finance_category_id", index = true) val financeCategoryId: String,
  val prevPaymentId: String?,
  val nextPaymentId: String?,
  val fromCountry: Int?,
  val toCountry: Int?,
  val methodType: String?
)
