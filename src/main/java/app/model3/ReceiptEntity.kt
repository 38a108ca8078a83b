/*
 * Stores a receipt tied to a payment by the indexed payment_id; deleting the payment cascades to
 * its receipts.
 */
package app.model3

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(
  tableName = "receipt",
  primaryKeys = ["id"],
  foreignKeys = [ForeignKey(entity = PaymentEntity::class, parentColumns = ["id"], childColumns = ["payment_id"], onDelete = ForeignKey.CASCADE)]
)
data class ReceiptEntity(
  val id: String,
  @ColumnInfo(name = "payment_id", index = true) val paymentId: String
)
