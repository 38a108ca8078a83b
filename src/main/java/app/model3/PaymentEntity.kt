package app.model3

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import app.payments3.TransactionType
import app.payments3.TransferDirection

/**
 * Deleting a finance category also deletes all of its payments through the CASCADE rule.
 */
@Entity(
  foreignKeys = [
    ForeignKey(
      entity = FinanceCategoryEntity::class,
      parentColumns = ["id"],
      childColumns = ["financeCategoryId"],
      onDelete = ForeignKey.CASCADE
    )
  ]
)
/**
 * Prefixes keep the columns of repeated embedded types apart. For example, from.providerInfo is
 * stored as payment_from_providerInfo, and PaymentWithRelations refers to that exact name.
 */
data class PaymentEntity(
  @PrimaryKey val id: String,
  val transactionNumber: String,
  val datetime: Long, // храним как timestamp
  val type: TransactionType,
  @Embedded(prefix = "payment_state_") val state: StateEmbedded,
  val direction: TransferDirection?,
  @Embedded(prefix = "payment_from_amount_") val fromSum: ValueEmbedded,
  @Embedded(prefix = "payment_to_amount_") val toSum: ValueEmbedded,
  @Embedded(prefix = "payment_fee_amount_") val feeSum: ValueEmbedded,
  @Embedded(prefix = "payment_from_") val from: ProviderEmbedded,
  @Embedded(prefix = "payment_to_") val to: ProviderEmbedded,
  @Embedded(prefix = "payment_chain_") val chain: ChainEmbedded?,
  val comment: String?,
  @ColumnInfo(index = true) val financeCategoryId: String,
  val prevPaymentId: String?,
  val nextPaymentId: String?,
  val fromCountry: Int?,
  val toCountry: Int?,
  val methodType: String?
)
