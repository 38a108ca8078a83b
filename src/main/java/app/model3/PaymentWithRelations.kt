package app.model3

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Each parentColumn string must match the prefixed column name in PaymentEntity. Renaming a prefix
 * or a field breaks these relations.
 */
data class PaymentWithRelations(
  @Embedded val payment: PaymentEntity,

  @Relation(
    parentColumn = "payment_from_providerInfo", // FK в PaymentEntity/from.providerInfo
    entityColumn = "id" // PK ProviderInfo
  )
  val fromInfo: ProviderInfoWithImages,

  @Relation(
    parentColumn = "payment_to_providerInfo",
    entityColumn = "id"
  )
  val toInfo: ProviderInfoWithImages,

  @Relation(
    parentColumn = "id",
    entityColumn = "paymentId" // FK в Receipt
  )
  val receipts: List<ReceiptEntity>,

  @Relation(
    parentColumn = "financeCategoryId", // FK в PaymentEntity
    entityColumn = "id"                 // PK в FinanceCategory
  )
  val financeCategory: FinanceCategoryEntity // 1 категория на Payment
)
