/*
 * Lets Room store TransactionType by enum name, and valueOf throws IllegalArgumentException for a
 * stored name with no matching constant.
 */
package app.model3

import androidx.room.TypeConverter
import app.payments3.TransactionType

class TransactionTypeConverter {
    @TypeConverter
    fun toName(value: TransactionType): String = value.name

    @TypeConverter
    fun fromName(value: String): TransactionType = TransactionType.valueOf(value)
}
