/*
 * Lets Room store TransferDirection by enum name, and valueOf throws IllegalArgumentException for
 * a stored name with no matching constant.
 */
package app.model3

import androidx.room.TypeConverter
import app.payments3.TransferDirection

class TransferDirectionConverter {
    @TypeConverter
    fun toName(value: TransferDirection): String = value.name

    @TypeConverter
    fun fromName(value: String): TransferDirection = TransferDirection.valueOf(value)
}
