/*
 * Embeds an amount and currency as two required text columns.
 */
package app.model3

import androidx.room.ColumnInfo

data class ValueEmbedded(
    @ColumnInfo(name = "amount") val amount: String,
    @ColumnInfo(name = "currency") val currency: String,
)
