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
    parentColumn = "from_provider_info", // FK в PaymentEntity/from.providerInfo
    entityColumn = "id" // PK ProviderInfo
  )
  val fromInfo: ProviderInfoWithImages,

  @Relation(
    parentColumn = "to_provider_info",
    entityColumn = "id"
  )
  val toInfo: ProviderInfoWithImages,

  @Relation(
    parentColumn = "id",
    entityColumn = "payment_id" // FK в Receipt
  )
  val receipts: List<ReceiptEntity>,

  @Relation(
    parentColumn = "finance_category_id", // FK в PaymentEntity
    entityColumn = "id"                 // PK в FinanceCategory
  )
  val financeCategory: FinanceCategoryEntity // 1 категория на Payment
)
