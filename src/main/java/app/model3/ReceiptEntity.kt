package app.model3

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The composite key lets one receipt id appear under several payments. Deleting a payment removes
 * its receipts.
 */
@Entity(
  primaryKeys = ["id", "paymentId"],
  foreignKeys = [ForeignKey(entity = PaymentEntity::class, parentColumns = ["id"], childColumns = ["paymentId"], onDelete = ForeignKey.CASCADE)]
)
data class ReceiptEntity(
  val id: String,
  @ColumnInfo(index = true) val paymentId: String
)
